package datetime

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import app.datetime.DeviceInfo2
import java.util.Locale
import java.util.TimeZone

/**
 * The device facts that request headers, log events and the flag requests carry.
 */
object DeviceInfo {

    fun osVersion(): String = DeviceInfo2.getOsVersion()

    /** Maker and model, for example "Google Pixel 7". */
    fun deviceModel(): String = DeviceInfo2.getModelName()

    /** The device language as a language tag, for example "ru-RU" (the Accept-Language value). */
    fun language(): String = Locale.getDefault().toLanguageTag()

    fun locale(): String = Locale.getDefault().toString()

    fun timeZone(): String = TimeZone.getDefault().id

    /** Width x height of the screen in pixels, for example "1080x2340". */
    fun screenResolution(): String = Resources.getSystem().displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    @SuppressLint("HardwareIds")
    fun androidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun appId(context: Context): String = context.packageName

    fun isVpnOn(context: Context): Boolean = DeviceInfo2.isVpnOn(context)

    fun networkClass(context: Context): String = DeviceInfo2.getNetworkClass(context)
}
