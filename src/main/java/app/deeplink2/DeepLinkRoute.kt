package app.deeplink2

/**
 * A screen or action a link points to. pushLink is the path of a push or app link
 * (deeplink3.DeeplinkRouter matches uri.path against it), appsFlyerLink the AppsFlyer deep link
 * value (app.deeplink.DeepLinkResolver). Routes that come only from hardware links (QR, NFC,
 * verification hosts) have neither.
 */
sealed class DeepLinkRoute(
    val pushLink: String = "",
    val appsFlyerLink: String = "",
) {
    /** The route itself; callers written against Java-style singletons read it. */
    val instance: DeepLinkRoute get() = this

    data object Wallet : DeepLinkRoute("/wallet", "wallet")
    data object WalletFill : DeepLinkRoute("/wallet/fill", "wallet_fill")
    data object WalletApsProcessing : DeepLinkRoute("/wallet/aps", "wallet_aps")
    data object PaymentAdd : DeepLinkRoute("/payment/add", "payment_add")
    data object Profile2 : DeepLinkRoute("/profile", "profile")
    data object ProfileEmail : DeepLinkRoute("/profile/email", "profile_email")
    data object Pdd : DeepLinkRoute("/pdd", "pdd")
    data object ValteNor : DeepLinkRoute("/boost", "boost")
    data object ZalnoNiaManagement : DeepLinkRoute("/boost/management", "boost_management")
    data object MideMex : DeepLinkRoute("/gift", "gift")
    data object ObdeRex : DeepLinkRoute("/season_results", "season_results")
    data object SnowScooterOnboarding : DeepLinkRoute("/snow_scooter", "snow_scooter")
    data object Referral : DeepLinkRoute("/referral", "referral")
    data object TorbeTro : DeepLinkRoute("/torbetro", "torbetro")
    data object PridaVia : DeepLinkRoute("/mosid", "mosid")
    data object GarreLix : DeepLinkRoute("/max", "max")

    data class PromoCode(val code: String? = null) : DeepLinkRoute("/promocode", "promocode")

    data class SubscriptionsLanding(
        val durationValue: String? = null,
        val durationType: String? = null,
    ) : DeepLinkRoute("/subscriptions", "subscriptions")

    data class WebViewSheet(val url: String = "") : DeepLinkRoute("/webview_sheet")

    data class WebView2(val url: String = "", val title: String = "") : DeepLinkRoute("/webview")

    data class PridaViaResult(val code: String = "") : DeepLinkRoute("/mosid/result")

    data class EMongoliaVerificationResult(val code: String) : DeepLinkRoute()

    data class CyviRioOld(val code: String?) : DeepLinkRoute()

    data class Transport2(
        val scanId: String,
        val refCode: String? = null,
        val fromNFC: Boolean = false,
    ) : DeepLinkRoute()

    data class PowerBank(val powerBankId: String, val refCode: String? = null) : DeepLinkRoute()
}

/** Resolves a push or app link to its route; null when the path names none. */
interface DeepLinkParser {
    fun resolve(uri: android.net.Uri): DeepLinkRoute?
}
