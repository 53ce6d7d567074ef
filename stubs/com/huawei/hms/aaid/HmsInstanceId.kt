// Stand-in for Huawei Push Kit (com.huawei.hms.aaid.HmsInstanceId): no push token without HMS Core, unless a test
// hands one in as HMS Core would issue it (issuedToken).
package com.huawei.hms.aaid

import android.content.Context
import com.huawei.hms.common.ApiException

class HmsInstanceId private constructor(val context: Context) {

    /** The token HMS Core issued; throws [ApiException] while none is (HMS Core is not available). */
    @Throws(ApiException::class)
    fun getToken(appId: String?, scope: String?): String = issuedToken ?: throw ApiException.missing()

    companion object {
        /** The token that a test lets HMS Core issue; null: HMS Core is missing. */
        @Volatile
        @JvmStatic
        var issuedToken: String? = null

        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId(context.applicationContext ?: context)
    }
}
