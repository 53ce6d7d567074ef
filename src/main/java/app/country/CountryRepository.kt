package app.country

import com.google.i18n.phonenumbers.PhoneNumberUtil
import ru.altavan.core_ui.country_picker_util.Country
import java.util.Locale

/**
 * The countries a phone number can be entered for: every region the phone number library knows,
 * with its lowercase ISO code, its name in the device language and its dialling code, sorted by
 * name. Built once, on first use.
 */
object CountryRepository {

    val countries: List<Country> by lazy {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        val locale = Locale.getDefault()
        phoneNumberUtil.supportedRegions
            .map { region ->
                Country(
                    iso2 = region.lowercase(Locale.ROOT),
                    name = Locale("", region).getDisplayCountry(locale),
                    countryCode = phoneNumberUtil.getCountryCodeForRegion(region),
                )
            }
            .sortedBy { it.name }
    }
}
