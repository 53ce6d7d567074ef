package app.datetime

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The device id sent in the UR-Device-Id header, in logs and with social sign-in: the
 * ANDROID_ID of the device, which stays the same for this app until a factory reset.
 */
object DeviceIdProvider {

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        // An empty id rather than an exception when the settings lookup fails.
        runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrNull().orEmpty()

    fun deviceId(context: Context): String = getDeviceId(context)

    fun getUniqueDeviceId(context: Context): String = getDeviceId(context)
}
