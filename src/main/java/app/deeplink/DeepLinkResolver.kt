/*
 * Maps an AppsFlyer deep link to a route by taking one key string and comparing it with each
 * route's appsFlyerLink in turn. The first route whose link equals the key is returned. Only the
 * PromoCode route carries data from the link: its promocode parameter. Unknown keys and any
 * exception both give null.
 */
package app.deeplink

import app.deeplink2.DeepLinkRoute
import com.appsflyer.deeplink.DeepLink

/**
 * Resolves an AppsFlyer deep link to a [DeepLinkRoute] by its deep link value,
 * or by its media source when the value is missing.
 */
class DeepLinkResolver {

    /**
     * Returns null both when no route matches and when something throws, so callers cannot tell
     * the two apart.
     */
    fun resolve(deepLink: DeepLink): DeepLinkRoute? {
        try {
            // The deep link value takes precedence, and the media source is consulted only when
            // the deep link value is null.
            val deepLinkValue = deepLink.deepLinkValue ?: deepLink.mediaSource
            // Branches are tested top to bottom with equality, so if two routes share the same
            // appsFlyerLink, only the earlier one is ever returned.
            return when (deepLinkValue) {
                DeepLinkRoute.WalletApsProcessing.appsFlyerLink -> DeepLinkRoute.WalletApsProcessing
                DeepLinkRoute.WalletFill.appsFlyerLink -> DeepLinkRoute.WalletFill
                DeepLinkRoute.Wallet.appsFlyerLink -> DeepLinkRoute.Wallet
                DeepLinkRoute.PaymentAdd.appsFlyerLink -> DeepLinkRoute.PaymentAdd
                DeepLinkRoute.ProfileEmail.appsFlyerLink -> DeepLinkRoute.ProfileEmail
                DeepLinkRoute.Profile2.appsFlyerLink -> DeepLinkRoute.Profile2
                // A new SubscriptionsLanding is built just to read its link, and another one is
                // built for the result.
                DeepLinkRoute.SubscriptionsLanding().appsFlyerLink -> DeepLinkRoute.SubscriptionsLanding()
                DeepLinkRoute.ValteNor.appsFlyerLink -> DeepLinkRoute.ValteNor
                DeepLinkRoute.Pdd.appsFlyerLink -> DeepLinkRoute.Pdd
                DeepLinkRoute.PromoCode().appsFlyerLink -> {
                    // The promocode parameter is read only in this branch and passed into the
                    // route as is.
                    val promocode = deepLink.getStringValue("promocode")
                    DeepLinkRoute.PromoCode(promocode)
                }
                // Gift packet
                DeepLinkRoute.MideMex.appsFlyerLink -> DeepLinkRoute.MideMex
                // Season results
                DeepLinkRoute.ObdeRex.appsFlyerLink -> DeepLinkRoute.ObdeRex
                // Snow scooter onboarding
                DeepLinkRoute.SnowScooterOnboarding.appsFlyerLink -> DeepLinkRoute.SnowScooterOnboarding
                // Referral program
                DeepLinkRoute.Referral.appsFlyerLink -> DeepLinkRoute.Referral
                // MOS ID verification
                DeepLinkRoute.PridaVia.appsFlyerLink -> DeepLinkRoute.PridaVia
                // MAX verification
                DeepLinkRoute.GarreLix.appsFlyerLink -> DeepLinkRoute.GarreLix
                else -> null
            }
        } catch (e: Exception) {
            // This catches any Exception from the SDK getters or from route construction.
            return null
        }
    }
}
