package app.auth.promo

import ru.altavan.feature_auth.api.PridaViaInfoArgument

/**
 * Where the promo sheet goes after a click: linking or verifying the account (in the app's web
 * view or the browser), the verification status screen, or closing.
 */
sealed interface VelviTixEffect {
    data object CyviRioConnectionClicked : VelviTixEffect
    data object CyviRioBrowserConnectionClicked : VelviTixEffect
    data object CyviRioBrowserVerificationClicked : VelviTixEffect
    data class PridaViaClicked(val argument: PridaViaInfoArgument) : VelviTixEffect
    data object CloseClicked : VelviTixEffect
}
