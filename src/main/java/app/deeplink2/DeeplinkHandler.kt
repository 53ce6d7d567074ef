package app.deeplink2

import android.net.Uri

interface DeeplinkHandler {
    fun postEvent(deeplinkEvent: DeepLinkRoute)
    fun handleUri(uri: Uri)
    /**
     * Nullable return: callers must handle the case with no route.
     */
    fun getPendingEvent(): DeepLinkRoute?
    fun reset()

    fun execute()
}
