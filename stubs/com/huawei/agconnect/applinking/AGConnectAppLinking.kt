// Stand-in for Huawei AGConnect App Linking (com.huawei.agconnect.applinking): resolves no link.
package com.huawei.agconnect.applinking

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A link that opened the app, with the deep link it carries. */
class ResolvedLinkData(val deepLink: Uri, val clickTime: Long)

class AGConnectAppLinking private constructor() {

    /** Succeeds with no link: the app was not opened through App Linking. */
    fun getAppLinking(activity: Activity): Task<ResolvedLinkData?> = Tasks.forResult(null)

    companion object {
        private val instance = AGConnectAppLinking()

        @JvmStatic
        fun getInstance(): AGConnectAppLinking = instance
    }
}
