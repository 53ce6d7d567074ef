package ru.telvolin.analytics.sdk2

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

/**
 * Checks if Google Play Services are available on the device.
 *
 * @return `true` if available, `false` otherwise.
 */
fun Context.isGooglePlayServicesAvailable2(): Boolean {
    // Only SUCCESS counts as available. Other states, such as an update being required, return
    // false, and so does any throw.
    return runCatching {
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }.getOrDefault(false)
}

/**
 * Checks if Huawei Mobile Services (HMS) are available on the device.
 *
 * @return `true` if available, `false` otherwise.
 */
fun Context.isHuaweiServicesAvailable(): Boolean {
    // The same rule applies to HMS: only SUCCESS counts, and any exception reads as unavailable.
    return runCatching {
        HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(this) == com.huawei.hms.api.ConnectionResult.SUCCESS
    }.getOrDefault(false)
}
