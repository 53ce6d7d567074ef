// Stand-in for the Pushwoosh FCM helper (com.pushwoosh.firebase.PushwooshFcmHelper): hands a push token to the
// in-memory Pushwoosh stand-in.
package com.pushwoosh.firebase

import com.pushwoosh.Pushwoosh

object PushwooshFcmHelper {

    @JvmStatic
    fun onTokenRefresh(token: String?) {
        Pushwoosh.getInstance().pushToken = token
    }
}
