package app.deeplink2

/**
 * Where a link opens the app: each route names the link value AppsFlyer delivers for it
 * ([appsFlyerLink], matched by app.deeplink.DeepLinkResolver) and the path a push link carries
 * ([pushLink]). Routes of scanned or typed links (transport, power bank, verification results) are
 * built by deeplink2.DeeplinkParser from the link's host and have no link value of their own.
 */
sealed class DeepLinkRoute(
    val appsFlyerLink: String? = null,
    val pushLink: String? = null
) {

    object Wallet : DeepLinkRoute("wallet", "/wallet")

    object WalletFill : DeepLinkRoute("wallet_fill", "/wallet/fill")

    object WalletApsProcessing : DeepLinkRoute("wallet_aps_processing", "/wallet/aps_processing")

    object PaymentAdd : DeepLinkRoute("payment_add", "/payment/add")

    object Profile2 : DeepLinkRoute("profile", "/profile")

    object ProfileEmail : DeepLinkRoute("profile_email", "/profile/email")

    object Pdd : DeepLinkRoute("pdd", "/pdd")

    object ValteNor : DeepLinkRoute("valtenor", "/valtenor")

    /** Gift packet. */
    object MideMex : DeepLinkRoute("midemex", "/midemex")

    /** Season results. */
    object ObdeRex : DeepLinkRoute("obderex", "/obderex")

    object SnowScooterOnboarding : DeepLinkRoute("snow_scooter_onboarding", "/snow_scooter_onboarding")

    /** Referral program. */
    object Referral : DeepLinkRoute("referral", "/referral")

    object TorbeTro : DeepLinkRoute("torbetro", "/torbetro")

    /** MOS ID verification. */
    object PridaVia : DeepLinkRoute("pridavia", "/pridavia")

    /** MAX verification. */
    object GarreLix : DeepLinkRoute("garrelix", "/garrelix")

    object ZalnoNiaManagement : DeepLinkRoute(null, "/zalnonia_management")

    /** The promo code comes from the link's "promocode" parameter and may be missing. */
    data class PromoCode(val code: String? = null) : DeepLinkRoute("promocode", "/promocode")

    /** Subscriptions landing; the duration, when given, preselects a subscription period. */
    data class SubscriptionsLanding(
        val durationValue: String? = null,
        val durationType: String? = null
    ) : DeepLinkRoute("subscriptions_landing", "/subscriptions_landing")

    data class WebViewSheet(val url: String = "") : DeepLinkRoute(null, "/webview_sheet")

    data class WebView2(val url: String = "", val title: String = "") : DeepLinkRoute(null, "/webview")

    /** The MOS ID authorization code returned to the app after verification. */
    data class PridaViaResult(val cyviRioCode: String = "") : DeepLinkRoute(null, "/pridavia_result") {
        val code: String get() = cyviRioCode
    }

    data class EMongoliaVerificationResult(val code: String) : DeepLinkRoute()

    /** A scanned or linked vehicle; [fromNFC] when the link came from an NFC tag. */
    data class Transport2(
        val scanId: String,
        val refCode: String? = null,
        val fromNFC: Boolean = false
    ) : DeepLinkRoute()

    /** A power bank station link (a path with /p/). */
    data class PowerBank(val powerBankId: String, val refCode: String? = null) : DeepLinkRoute()

    /** The old MOS ID link host; the code may be missing. */
    data class CyviRioOld(val code: String?) : DeepLinkRoute()
}
