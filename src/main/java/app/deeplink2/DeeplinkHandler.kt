/*
 * Declares two deep-link contracts: one posts, holds, resets and executes a pending route or
 * handles a URI; the other handles a URI for an activity, returning Boolean.
 */
package app.deeplink2

import android.net.Uri
import androidx.fragment.app.FragmentActivity

interface DeeplinkHandler {
    fun postEvent(deeplinkEvent: DeepLinkRoute)
    fun handleUri(uri: Uri)
    val pendingEvent: DeepLinkRoute?
    fun reset()

    fun execute()
}

interface DeepLinkHandler {
    fun handle(
        activity: FragmentActivity,
        url: Uri,
    ): Boolean
}
