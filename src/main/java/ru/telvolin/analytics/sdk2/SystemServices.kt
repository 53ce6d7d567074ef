/*
 * Looks up Android system services and context objects on demand, returning null instead of
 * throwing. Each property is a getter with no backing field, so every read queries the context
 * again.
 */
package ru.telvolin.analytics.sdk2

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.hardware.camera2.CameraManager
import android.hardware.input.InputManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.PowerManager
import android.telephony.TelephonyManager

internal class SystemServices(val context: Context) {

    val activityManager: ActivityManager? get() = runCatching { context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager }.getOrNull()
    val batteryManager: BatteryManager? get() = runCatching { context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager }.getOrNull()
    /**
     * This cast is unchecked, but runCatching also catches a ClassCastException, so a mismatched
     * type still gives null, as the safe casts do.
     */
    val cameraManager: CameraManager? get() = runCatching { context.getSystemService(Context.CAMERA_SERVICE) as CameraManager }.getOrNull()
    val connectivityManager: ConnectivityManager? get() = runCatching { context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager }.getOrNull()
    /**
     * The content resolver and resources come straight from the context rather than from
     * getSystemService, but they get the same exception-to-null handling.
     */
    val contentResolver: ContentResolver? get() = runCatching { context.contentResolver }.getOrNull()
    val inputManager: InputManager? get() = runCatching { context.getSystemService(Context.INPUT_SERVICE) as InputManager }.getOrNull()
    val powerManager: PowerManager? get() = runCatching { context.getSystemService(Context.POWER_SERVICE) as? PowerManager }.getOrNull()
    val resources: Resources? get() = runCatching { context.resources }.getOrNull()
    val telephonyManager: TelephonyManager? get() = runCatching { context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager }.getOrNull()
}
