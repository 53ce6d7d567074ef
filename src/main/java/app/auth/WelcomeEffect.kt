package app.auth

/**
 * One-off actions of the welcome screen: ask for location and go on (Continue), open phone entry
 * with a number, check GPS again (Renew), sign in with the operator's seamless id (SeamlessAuth,
 * carrying the id the redirect gave) or fall back to phone entry (SeamlessAuthUnavailable), and go
 * on once GPS was turned on from the dialog.
 */
sealed class WelcomeEffect {
    data object Continue : WelcomeEffect()
    data class NavigateToPhone(val phone: String) : WelcomeEffect()
    data object Renew : WelcomeEffect()
    data class SeamlessAuth(val hheHint: String) : WelcomeEffect()
    data object SeamlessAuthUnavailable : WelcomeEffect()
    data object GpsEnabled : WelcomeEffect()
}
