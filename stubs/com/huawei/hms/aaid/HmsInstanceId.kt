// Stand-in for Huawei Push Kit (com.huawei.hms.aaid.HmsInstanceId): no push token without HMS Core.
package com.huawei.hms.aaid

import android.content.Context
import com.huawei.hms.common.ApiException

class HmsInstanceId private constructor(val context: Context) {

    /** Throws [ApiException]: HMS Core is not available to issue a token. */
    @Throws(ApiException::class)
    fun getToken(appId: String?, scope: String?): String = throw ApiException.missing()

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext ?: context)
    }
}
