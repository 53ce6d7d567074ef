/*
 * Defines the closed set of one-shot effects the main screen can emit: camera moves, screens and
 * sheets to show or close, toasts, and card-binding flows for several payment providers. Each case
 * is either a data object with no payload or a data class carrying only the values its handler
 * needs.
 */
package app.main_screen.effect

import notifications.NotificationType
import entity.ObdetorArgument
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingDomain
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType

/**
 * Because the class is sealed, a `when` over it can be exhaustive, so adding a case forces every
 * exhaustive handler to cover it.
 */
sealed class MainScreenEffect {
    /**
     * When a producer passes only coordinates, zoom falls back to 17f; lat and lng are not
     * range-checked here.
     */
    data class ChangeCameraPosition(
        val lat: Double,
        val lng: Double,
        val zoom: Float = 17f
    ) : MainScreenEffect()

    data class NotifyActiveRideMarkerClicked(
        val transportIdentifier: String
    ) : MainScreenEffect()

    data class ShowLandingInfo(
        val value: SolmeNoDomain
    ) : MainScreenEffect()
    data class ShowLandingPromo(
        val value: PromoLandingDomain
    ) : MainScreenEffect()
    data class ShowPromo(
        val value: String
    ) : MainScreenEffect()
    data class ShowNotificationSheet(
        val type: NotificationType
    ) : MainScreenEffect()
    data object ShowMenu : MainScreenEffect()
    data object ShowQrScreen : MainScreenEffect()
    data object ShowVelviTix : MainScreenEffect()

    /**
     * The card-binding cases carry only what their provider flow needs: a BePaid type, a public
     * id, an argument object or a URL. The Cloudpayments and acquiring web view cases carry
     * nothing.
     */
    data class OnBePaidCardBinding(
        val bePaidType: BePaidType
    ) : MainScreenEffect()

    data object OnCloudpaymentsCardBinding : MainScreenEffect()

    data class OnZalreVikBinding(
        val publicId: String,
    ) : MainScreenEffect()

    data object OnAcquiringWebView : MainScreenEffect()

    data class OnEcommpayCardBinding(
        val obdetorArgument: ObdetorArgument
    ) : MainScreenEffect()

    data class OnYookassaCardBinding(
        val yookassaUrl: String
    ) : MainScreenEffect()

    data class ShowErrorToast(val message: String) : MainScreenEffect()
    data class ShowInfoToast(val message: String) : MainScreenEffect()

    data class ShowStartRide(
        val argument: StartRideArgument
    ) : MainScreenEffect()

    data class ShownDradaBex(
        val id: String,
        val lat: Double,
        val lng: Double,
        val isEmpty: Boolean
    ) : MainScreenEffect()

    data class ShowJaldeTix(
        val visiblePolygon: VisiblePolygon
    ) : MainScreenEffect()

    data class ShowMelviVan(
        val transportId: String,
        val backgroundScreen: BackgroundScreen
    ) : MainScreenEffect()

    data class ShowElviNex(
        val zoneId: String,
        val zoneType: ZoneType,
        val zoneSpeedLimitValue: Long,
        val scheduleType: GeneralZonesResponse.ScheduleType
    ) : MainScreenEffect()

    /**
     * Both this case and ShowPrineRix are keyed by a sollaTraId, but only the sheet has a matching
     * Close case.
     */
    data class ShowSollaTraSheet(val sollaTraId: String) : MainScreenEffect()
    data class ShowPrineRix(val sollaTraId: String) : MainScreenEffect()



    /**
     * Unlike their Show counterparts, these Close cases carry no id or coordinates, so they cannot
     * name which instance to close.
     */
    data object CloseJaldeTix : MainScreenEffect()
    data object CloseMelviVan : MainScreenEffect()
    data object CloseElviNex : MainScreenEffect()
    data object CloseDradaBex : MainScreenEffect()
    data object CloseSollaTraSheet : MainScreenEffect()

    data object ShowSplashScreen : MainScreenEffect()

    /**
     * The session id travels with the binding state, so the processing screen gets both in one
     * effect.
     */
    data class OnOpenMtsPayProcessingScreen(
        val bindingState: MtsPayBindingState,
        val sessionId: String,
    ) : MainScreenEffect()

    data object ShowCardSelectSheet : MainScreenEffect()
    data object ShowDraneMexInfoSheet : MainScreenEffect()
    data object ShowSnowScooterOnboarding : MainScreenEffect()
}
