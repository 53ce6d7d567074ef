/*
 * Gets country information for phone numbers with libphonenumber, and the current network country
 * from TelephonyManager.
 */
package ru.altavan.app.utils

import android.content.Context
import android.telephony.TelephonyManager
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class PhoneNumberManager(private val context: Context) {

    /**
     * Created lazily, so the library loads its metadata only on first use.
     */
    private val phoneNumberUtil : PhoneNumberUtil by lazy { PhoneNumberUtil.createInstance(context) }

    /**
     * Numbers without a plus are read as Russian, and any parse failure gives 0.
     */
    fun getCountryCode(number: String): Int = runCatching { phoneNumberUtil.parse(number, DEFAULT_REGION).countryCode }.getOrDefault(0)

    fun getRegionCode(number: String): String {
        // Expects "+<code> ...", so "+7 916 ..." gives 7 and region "RU". Input without a space or
        // a numeric code gives 0, which has no region.
        val countryCode = runCatching { number.substring(1, number.indexOf(" ")).toInt() }.getOrNull() ?: 0
        return phoneNumberUtil.getRegionCodeForCountryCode(countryCode)
    }

    fun getCurrentCountry(): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkCountryIso
    }

    companion object {
        private const val DEFAULT_REGION = "RU"
    }

}
