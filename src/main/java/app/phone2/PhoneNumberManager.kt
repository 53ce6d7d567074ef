/*
 * Validates, formats and normalizes phone numbers with libphonenumber, optionally against a chosen
 * country, and builds input-field hints (prefix, total length, masked example) from a region's
 * example mobile number. Methods share no mutable state and need no call order; each either works
 * through PhoneNumberUtil or hands off to an injected store, preference or flag repository.
 */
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
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneNumberManager(
    private val phoneNumberUtil: PhoneNumberUtil,
    private val datastoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val flagrConfigRepository: FlagrConfigRepository
) {
    companion object {
        private val SUPPORT_NUMBER_REGEX = "\\+995502[0-9]{6}".toRegex()
    }

    /**
     * Any exception from formatting is swallowed, so unparseable input yields an empty string
     * instead of an error.
     */
    fun formatForDisplay(phoneNumber: String): String {
        return runCatching {
            phoneNumber.formatInternational(phoneNumberUtil, null)
        }.getOrDefault("")
    }


    fun isValidNumber(
        number: String,
        country: Country?
    ): Boolean {
        return try {
            // With no country the default region is null, so only numbers written in international
            // form with a leading plus sign parse.
            val phone = parseNumber(number, country?.iso2)
            // A number matching SUPPORT_NUMBER_REGEX is accepted even when isValidNumber rejects it; any
            // exception counts as invalid.
            phoneNumberUtil.isValidNumber(phone) || number.matchesSupportNumber()
        } catch (e: Exception) {
            false
        }
    }

    fun normalizeNumber(phoneNumber: String): String {
        // When getRegionCodeForNumber returns null, getRegionCodeForCountryCode is tried; if that is null too, !! throws and the result is "".
        return runCatching {
            // A null default region means input without a leading plus sign throws here, and the
            // result is "".
            val phoneNumberParsed = phoneNumberUtil.parse(phoneNumber, null)

            // The result is a region code such as "RU", not a reformatted number.
            phoneNumberUtil.getRegionCodeForNumber(phoneNumberParsed)
                ?: phoneNumberUtil.getRegionCodeForCountryCode(phoneNumberParsed.countryCode)!!
        }.getOrDefault("")
    }

    internal fun buildPhoneInfo(country: Country?): PhoneInfo? {
        // An unknown or null ISO code gives no example number, so no PhoneInfo is built.
        val phone = parseRegion(country?.iso2) ?: return null

        // When the country's calling code matches the example number's, the prefix is that code in
        // signed form; otherwise the example's signed code is followed by the country's code.
        val countryCode = if (country != null && country.countryCode == phone.countryCode) {
            country.countryCode.toSignedString()
        } else {
            "${phone.countryCode.toSignedString()}${country?.countryCode}"
        }

        // For example, a 3-character code and a 10-digit nationalNumber value give 13.
        val phoneLength = countryCode.length + phone.nationalNumber
            .toString()
            .length

        // The example shown to the user is the region's national number passed through maskDigits
        // for the country's ISO code.
        return PhoneInfo(
            length = phoneLength,
            countryCode = countryCode,
            exampleNumber = phone.nationalNumber.toString().maskDigits(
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
    ): Phonenumber.PhoneNumber? {
        // Only NumberParseException becomes null; other exceptions reach the caller.
        return try {
            phoneNumberUtil.parse(phoneNumber, isoCode?.uppercase())
        } catch (e: NumberParseException) {
            null
        }
    }

    private fun parseRegion(isoCode: String?): Phonenumber.PhoneNumber? {
        return try {
            // Every failure here, including a rejected region, becomes null for buildPhoneInfo to
            // handle.
            phoneNumberUtil.getExampleNumberForType(isoCode?.uppercase(), PhoneNumberUtil.PhoneNumberType.MOBILE)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun findCountryByIso(iso: String): Country {
        return withContext(Dispatchers.IO) {
            // The match on iso2 is case-sensitive, and if no "ru" entry exists either, first
            // throws NoSuchElementException.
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
