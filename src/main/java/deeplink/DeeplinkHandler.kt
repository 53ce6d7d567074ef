/*
 * Accepts push intents and AppsFlyer deep-link results for routing.
 */
package deeplink

import android.content.Intent
import com.appsflyer.deeplink.DeepLinkResult

interface DeeplinkHandler {

    fun handleIntent(intent: Intent)

    fun handleDeepLink(link: DeepLinkResult)
}
