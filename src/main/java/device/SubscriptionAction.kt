package device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.TimeZone

/**
 * The country of the phone's SIM card, which the SMS code request sends as phoneCountryCode, and
 * the device facts the flag service's user context reads (UserContextRepositoryImpl passes them by
 * position: device type, OS, carrier, carrier country, time zone, region, language, RAM, cores).
 */
object SubscriptionAction {
    /** The SIM's ISO country code in upper case, for example "RU"; empty without a SIM. */
    fun getBundleIdentifier(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso.orEmpty().uppercase()

    /** The device model, for example "Pixel 7". */
    fun getOs(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** The Android version, for example "14". */
    fun getPlatform(): String = Build.VERSION.RELEASE.orEmpty()

    /** The name of the mobile network operator; empty without a SIM. */
    fun getWifiConnected(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty()

    /** The operator's country in lower case, for example "ru"; empty without a network. */
    fun getSimEstablished(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso.orEmpty()

    /** The device's time zone id, for example "Europe/Moscow". */
    fun getSimCode(): String = TimeZone.getDefault().id

    /** The region of the device's locale, for example "RU". */
    fun getProviderName(): String = Locale.getDefault().country

    /** The language of the device's locale, for example "ru". */
    fun getNfcExist(): String = Locale.getDefault().language

    /** The device's total memory in megabytes. */
    fun getBluetoothPermissions(context: Context): Long = ActivityManager.MemoryInfo()
        .also { (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }.totalMem / (1024 * 1024)

    /** The number of processor cores. */
    fun getGoogleAid(): Int = Runtime.getRuntime().availableProcessors()
}
