/*
 * Gathers device and locale details as strings from TelephonyManager, Build and the default
 * Locale. The TelephonyManager is fetched from App.context once, when the object is first used.
 */
package ru.altavan.app.data.storage

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import ru.altavan.app.App
import ru.altavan.app.utils.DateFormatterUtil
import java.util.Locale

object SystemInfoRepository {

    private val tm: TelephonyManager = App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun getMobileOperator(): String {
        return tm.simOperatorName
    }

    fun getCountryCharCode(): String {
        return tm.simCountryIso
    }

    fun getDeviceName(): String {
        // Avoids repeating the maker: MODEL "Acme X1" with MANUFACTURER "Acme" gives "Acme X1",
        // while MODEL "X1" gives "Acme X1".
        return if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            Build.MODEL
        } else {
            Build.MANUFACTURER + " " + Build.MODEL
        }
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getTimeZone(): String {
        return DateFormatterUtil.getGreenwichOffset()
    }

    fun getDeviceRegion(): String {
        return Locale.getDefault().country
    }

    fun getDeviceLanguage(): String {
        // Locale.toString joins parts with underscores, so "en_US" becomes "en-US".
        return Locale.getDefault().toString().replace("_", "-")
    }
}
