// Stand-in for Huawei HMS base (com.huawei.hms.api): HMS Core is not installed on this device.
package com.huawei.hms.api

import android.content.Context

object ConnectionResult {
    const val SUCCESS = 0
    const val SERVICE_MISSING = 1
    const val SERVICE_VERSION_UPDATE_REQUIRED = 2
    const val SERVICE_DISABLED = 3
    const val SERVICE_INVALID = 9
}

/** Reports HMS Core as missing, so callers take their Google or plain-Android paths. */
class HuaweiApiAvailability private constructor() {

    fun isHuaweiMobileServicesAvailable(context: Context): Int = ConnectionResult.SERVICE_MISSING

    fun getErrorString(errorCode: Int): String = when (errorCode) {
        ConnectionResult.SUCCESS -> "SUCCESS"
        ConnectionResult.SERVICE_MISSING -> "SERVICE_MISSING"
        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "SERVICE_VERSION_UPDATE_REQUIRED"
        ConnectionResult.SERVICE_DISABLED -> "SERVICE_DISABLED"
        ConnectionResult.SERVICE_INVALID -> "SERVICE_INVALID"
        else -> "UNKNOWN_ERROR_CODE($errorCode)"
    }

    companion object {
        private val instance = HuaweiApiAvailability()

        @JvmStatic
        fun getInstance(): HuaweiApiAvailability = instance
    }
}
