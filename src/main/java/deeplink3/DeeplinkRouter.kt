/*
 * Turns a deep-link URI into a DeepLinkRoute by matching its path against each route's pushLink,
 * reading query parameters for the routes that carry data. resolveIntent is the entry point for
 * intents: it tries the intent's data URI through resolve first, and hands the whole intent to the
 * injected DeeplinkParser only when there is no URI or no branch produced a route.
 */
package deeplink3

import android.content.Intent
import android.net.Uri
import app.deeplink2.DeepLinkParser
import app.deeplink2.DeepLinkRoute
import deeplink2.DeeplinkParser

class DeeplinkRouter(private val hardwareDeeplinkMapper: DeeplinkParser):
    DeepLinkParser {
    /**
     * Branches are checked top to bottom by equality with uri.path, so the first matching pushLink
     * wins; an unmatched path falls to else and yields null.
     */
    override fun resolve(uri: Uri): DeepLinkRoute? { return when(uri.path) {
        DeepLinkRoute.WalletApsProcessing.instance.pushLink -> DeepLinkRoute.WalletApsProcessing.instance
        DeepLinkRoute.WalletFill.instance.pushLink -> DeepLinkRoute.WalletFill.instance
        DeepLinkRoute.Wallet.instance.pushLink -> DeepLinkRoute.Wallet.instance
        DeepLinkRoute.PaymentAdd.instance.pushLink -> DeepLinkRoute.PaymentAdd.instance
        DeepLinkRoute.ProfileEmail.instance.pushLink -> DeepLinkRoute.ProfileEmail.instance
        DeepLinkRoute.Profile2.instance.pushLink -> DeepLinkRoute.Profile2.instance
        // A fresh SubscriptionsLanding() is built only to read its pushLink; missing duration
        // parameters become empty strings, so the route still resolves without them.
        DeepLinkRoute.SubscriptionsLanding().pushLink -> {
            val value = uri.getQueryParameter("durationValue") ?: ""
            val type = uri.getQueryParameter("durationType") ?: ""
            DeepLinkRoute.SubscriptionsLanding(value, type)
        }
        DeepLinkRoute.ValteNor.instance.pushLink -> DeepLinkRoute.ValteNor.instance
        DeepLinkRoute.ZalnoNiaManagement.instance.pushLink -> DeepLinkRoute.ZalnoNiaManagement.instance
        DeepLinkRoute.Pdd.instance.pushLink -> DeepLinkRoute.Pdd.instance
        // The promocode parameter is passed through unchecked and may be null.
        DeepLinkRoute.PromoCode().pushLink -> DeepLinkRoute.PromoCode(uri.getQueryParameter("promocode"))
        DeepLinkRoute.MideMex.instance.pushLink -> DeepLinkRoute.MideMex.instance
        DeepLinkRoute.ObdeRex.instance.pushLink -> DeepLinkRoute.ObdeRex.instance
        DeepLinkRoute.SnowScooterOnboarding.instance.pushLink -> DeepLinkRoute.SnowScooterOnboarding.instance
        DeepLinkRoute.Referral.instance.pushLink -> DeepLinkRoute.Referral.instance
        // The elvis return leaves resolve with null when url is absent, which lets resolveIntent
        // fall back to the injected parser.
        DeepLinkRoute.WebViewSheet().pushLink -> DeepLinkRoute.WebViewSheet(uri.getQueryParameter("url") ?: return null)
        DeepLinkRoute.WebView2().pushLink -> {
            // The url is required in the same way, while a missing title becomes an empty string.
            val url = uri.getQueryParameter("url") ?: return null
            val title = uri.getQueryParameter("title") ?: ""

            DeepLinkRoute.WebView2(url, title)
        }
        DeepLinkRoute.TorbeTro.instance.pushLink -> DeepLinkRoute.TorbeTro.instance
        DeepLinkRoute.PridaVia.instance.pushLink -> DeepLinkRoute.PridaVia.instance
        DeepLinkRoute.GarreLix.instance.pushLink -> DeepLinkRoute.GarreLix.instance
        // The code parameter is mandatory, so a link without it resolves to null.
        DeepLinkRoute.PridaViaResult().pushLink -> DeepLinkRoute.PridaViaResult(uri.getQueryParameter("code") ?: return null)
        else -> null
    } }

    fun resolveIntent(intent: Intent): DeepLinkRoute? {
        intent.data?.let { uri ->
            val route = resolve(uri)
            // Only a non-null route stops the lookup here.
            if (route != null) return route
        }

        return hardwareDeeplinkMapper.parse(intent)
    }
}
