/*
 * Defines the closed set of events the main screen can receive: lifecycle callbacks, menu and scan
 * clicks, map movement and zoom changes, a marker click, and results from the promo landing and
 * payment flows.
 */
package app.main_screen.effect

import app.payment.model4.PaymentResult
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingResult

sealed class MainScreenEvent {

    data object OnCreate : MainScreenEvent()

    data object OnResume : MainScreenEvent()

    data object OnStart : MainScreenEvent()

    data object OnDestroy : MainScreenEvent()

    data object OnMenuClicked : MainScreenEvent()

    data object OnScanClicked : MainScreenEvent()

    /**
     * isMovedByUser tells whether the user moved the map.
     */
    data class OnMapMoved(val isMovedByUser: Boolean) : MainScreenEvent()

    /**
     * The zoom is nullable, like mapZoom in MainScreenState.
     */
    data class OnMapZoomChanged(val zoom: Double?) : MainScreenEvent()

    data class OnActiveRideMarkerClick(val transportIdentifier: String) : MainScreenEvent()

    data class OnPromoLandingResultHandled(val result: PromoLandingResult): MainScreenEvent()

    data class OnMtsPayResultReceived(val result: PaymentResult): MainScreenEvent()

    data object OnMainScreenLandingShowed : MainScreenEvent()
}
