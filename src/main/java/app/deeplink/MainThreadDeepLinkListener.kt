/*
 * Receives AppsFlyer deep link callbacks and passes only FOUND results to the DeeplinkHandler. It
 * does this by posting each one to a Handler on the main Looper, so handleDeepLink runs on the
 * main thread, whatever thread calls onDeepLinking.
 */
package app.deeplink

import android.os.Handler
import android.os.Looper
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import deeplink.DeeplinkHandler

/**
 * Диплинк-листенер для AppsFlyer, который доставляет найденные диплинки на главном потоке:
 * onDeepLinking -> mainHandler.post -> receiver.handleDeepLink.
 */
class MainThreadDeepLinkListener(
    private val deeplinkIntentReceiver: DeeplinkHandler
) : DeepLinkListener {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        // Results with any other status are dropped without notice.
        if (deepLinkResult.status == DeepLinkResult.Status.FOUND) {
            mainHandler.post { deliverResult(deepLinkResult) }
        }
    }

    private fun deliverResult(deepLink: DeepLinkResult) {
        deeplinkIntentReceiver.handleDeepLink(deepLink)
    }
}
