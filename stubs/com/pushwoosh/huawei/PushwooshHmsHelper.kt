// Stand-in for the Pushwoosh HMS helper (com.pushwoosh.huawei.PushwooshHmsHelper): hands a push token to the
// in-memory Pushwoosh stand-in.
package com.pushwoosh.huawei

import com.pushwoosh.Pushwoosh

object PushwooshHmsHelper {

    @JvmStatic
    fun onTokenRefresh(token: String?) {
        Pushwoosh.getInstance().pushToken = token
    }
}
