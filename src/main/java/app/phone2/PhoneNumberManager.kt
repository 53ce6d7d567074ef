package app.phone2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import core.subscription.UserPreferences
import app.datastore.AppDataStore
import app.country.CountryRepository
import format.toSignedString
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.SupportAddressConfig
import ru.altavan.core_ui.country_picker_util.Country
import t8.e_2
import t8.k_2
import t8.f_2

class PhoneNumberManager(
    private val phoneNumberUtil: f_2,
    private val datastoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val flagrConfigRepository: FlagrConfigRepository
) {
    companion object {
        private val SUPPORT_NUMBER_REGEX = "\\+995502[0-9]{6}".toRegex()
    }

    fun formatForDisplay(phoneNumber: String): String {
        // Any exception gives an empty string, so callers must treat "" as unformattable input.
        return runCatching {
            phoneNumber.formatInternational(phoneNumberUtil, null)
        }.getOrDefault("")
    }


    fun isValidNumber(
        number: String,
        country: Country?
    ): Boolean {
        return try {
            val phone = parseNumber(number, country?.iso2)
            // A number matching SUPPORT_NUMBER_REGEX is accepted even when J rejects it; any
            // exception counts as invalid.
            phoneNumberUtil.J(phone) || number.matchesSupportNumber()
        } catch (e: Exception) {
            false
        }
    }

    fun normalizeNumber(phoneNumber: String): String {
        // When E returns null, D is tried; if that is null too, !! throws and the result is "".
        return runCatching {
            val phoneNumberParsed = phoneNumberUtil.X(phoneNumber, null)

            phoneNumberUtil.E(phoneNumberParsed)
                ?: phoneNumberUtil.D(phoneNumberParsed.c())!!
        }.getOrDefault("")
    }

    internal fun buildPhoneInfo(country: Country?): PhoneInfo? {
        // Yields null when the region lookup throws.
        val phone = parseRegion(country?.iso2) ?: return null

        // A matching country code is used alone; otherwise the parsed code is put before the
        // country's code.
        val countryCode = if (country != null && country.countryCode == phone.c()) {
            country.countryCode.toSignedString()
        } else {
            "${phone.c().toSignedString()}${country?.countryCode}"
        }

        // For example, a 3-character code and a 10-digit f() value give 13.
        val phoneLength = countryCode.length + phone.f()
            .toString()
            .length

        return PhoneInfo(
            length = phoneLength,
            countryCode = countryCode,
            exampleNumber = phone.f().toString().maskDigits(
                phoneNumberUtil = phoneNumberUtil,
                countryCode = country?.iso2
            )
        )
    }

    private fun String.matchesSupportNumber(): Boolean {
        return this.matches(SUPPORT_NUMBER_REGEX)
    }

    private fun parseNumber(
        phoneNumber: String,
        isoCode: String?
    ): k_2? {
        // Only e_2 becomes null; other exceptions reach the caller.
        return try {
            phoneNumberUtil.Z(phoneNumber, isoCode?.uppercase())
        } catch (e: e_2) {
            null
        }
    }

    private fun parseRegion(isoCode: String?): k_2? {
        return try {
            phoneNumberUtil.v(isoCode?.uppercase(), f_2.b_2.MOBILE)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Throws if neither the given ISO code nor "ru" is in the list.
     */
    suspend fun findCountryByIso(iso: String): Country {
        return withContext(Dispatchers.IO) {
            val all = CountryRepository.countries

            // Falls back to Russia when no country has the given ISO code
            all.firstOrNull { it.iso2 == iso }
                ?: all.first { it.iso2 == "ru" }
        }
    }

    suspend fun updateRegion(
        regionCode: String
    ) {
        datastoreRepository.setRegionCode(regionCode)
    }

    suspend fun isUnauthorizedSupportEnabled2(): Boolean {
        // A missing flag value counts as disabled.
        return flagrConfigRepository.getFlagrConfig(SupportAddressConfig::class.java)
            .isUnauthorizedSupportEnabled ?: false
    }

    suspend fun clearEncryptedSettings() {
        encryptedSettingsRepository.clearAll()
    }
}
