// Stand-in for Huawei Ads identifier (com.huawei.hms.ads.identifier.AdvertisingIdClient): no OAID without HMS Core.
package com.huawei.hms.ads.identifier

import android.content.Context
import java.io.IOException

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    /** Throws [IOException]: the HMS advertising service cannot be reached. */
    @JvmStatic
    @Throws(IOException::class)
    fun getAdvertisingIdInfo(context: Context): Info = throw IOException("HMS Core is not available")
}
