/*
 * Reads the current mobile network's country and finds phone number regions with libphonenumber,
 * whose shared instance is fetched on first use.
 */
package app.datetime

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneHelper(private val context: Context) {
    private val phoneUtil by lazy { createPhoneUtil() }

    private fun createPhoneUtil(): PhoneNumberUtil {
        return PhoneNumberUtil.getInstance()
    }

    fun getCountryIso3(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = telephonyManager.networkCountryIso
        // Maps the two-letter network code to a lowercase three-letter one, e.g. "ru" to "rus".
        return Locale.Builder().setRegion(countryCode).build().isO3Country.lowercase()
    }

    fun getNetworkCountry(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkCountryIso
    }

    fun formatPhoneNumber(number: String): String? {
        return try {
            // Numbers without a leading + parse as Russian, and the method returns a region code
            // such as "DE" for "+49…", or null if parsing fails.
            val phoneNumber = phoneUtil.parse(number, "RU")
            phoneUtil.getRegionCodeForNumber(phoneNumber)
        } catch (e: NumberParseException) {
            null
        }
    }

    companion object
}
