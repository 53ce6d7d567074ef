package app.datetime

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import t8.e_2
import t8.f_2

class PhoneHelper(private val context: Context) {
    /**
     * Created on first use and reused afterwards.
     */
    private val phoneUtil by lazy { createPhoneUtil() }

    private fun createPhoneUtil(): f_2 {
        return f_2.w()
    }

    fun getCountryIso3(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = telephonyManager.networkCountryIso
        // Turns the two-letter network code into lowercase three letters, e.g. "ru" becomes "rus".
        return Locale.Builder().setRegion(countryCode).build().isO3Country.lowercase()
    }

    fun getNetworkCountry(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkCountryIso
    }

    fun formatPhoneNumber(number: String): String? {
        return try {
            val phoneNumber = phoneUtil.X(number, "RU")
            phoneUtil.E(phoneNumber)
        } catch (e: e_2) {
            null
        }
    }

    companion object
}
