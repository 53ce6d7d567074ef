/*
 * Turns the main screen's view events into copies of MainScreenState and one-off effects.
 * handleEvent is the single entry point: lifecycle events start or stop background collectors, and
 * clicks and map callbacks become effects or state updates. The public onShowAction and
 * onFeatureScreenState take in what the embedded feature screen reports. Each nested helper class
 * gets the view model and works through its updateState and emitEffect, so every path ends in one
 * of those two calls. screenJob groups the collectors started on create, and mapMovingJob holds
 * the single pending reset of the map's moving flag, so GPS changes, pushes and the flag reach the
 * screen only after OnCreate.
 */
package app.main_screen.effect

import analytics.AnalyticsLogger
import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.acquiring.AcquiringApi
import ru.altavan.base_cards.CardInteractor
import app.datastore.AppDataStore
import app.datastore.FlagObserver
import app.deeplink2.DeeplinkHandler
import app.deeplink2.PaymentFlow
import app.mvi.BaseViewModel
import app.payment.method2.PaymentMethodSource
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import app.velvitix.domain.PlacesRepository
import app.pricing.DraneMexRepository
import app.push.handler.PushMessageHandler
import app.rent.state.VehicleStatusInteractor
import app.resources2.ResourceIds
import app.subscription.presentation.ScreenActionsHandler
import app.subscription.routing.BrabeRoExternalEventSource
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import notifications.NotificationsInteractor
import payment4.MtsPayFlow
import profile.mapping.CyviRioStatusMapper
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_main_screen.impl.entity.push.PushSideEffect
import session2.AuthSession
import session2.NetworkChecker
import websocket.WebsocketInteractor
import ru.altavan.feature_main_screen.impl.entity.feature_screen.MapMovingState
import ru.altavan.feature_main_screen.impl.entity.feature_screen.ShowAction
import ru.altavan.feature_main_screen.impl.entity.feature_screen.FeatureScreenEntity
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingResult

/**
 * The main screen's shell: the map's moving and zoom state, the GPS flag, the push token's registration, pushes
 * turned into promo effects, the menu and QR buttons, the due notification sheet and the result of
 * the pay SDK's screen, which [args] launches.
 */
@Suppress("LongParameterList", "UnusedPrivateProperty")
internal class MainScreenViewModel(
    private val application: Application,
    private val args: MainScreenArgs,
    private val gpsPermissionHandler: GpsPermissionHandler,
    private val websocketInteractor: WebsocketInteractor,
    private val cardInteractor: CardInteractor,
    private val appDataStore: AppDataStore,
    private val paymentMethodSource: PaymentMethodSource,
    private val analyticsLogger: AnalyticsLogger,
    private val mtsPayFlow: MtsPayFlow,
    private val acquiringApi: AcquiringApi,
    private val notificationsInteractor: NotificationsInteractor,
    private val pushMessageHandler: PushMessageHandler,
    private val paymentFlow: PaymentFlow,
    private val locationProvider: LocationProvider,
    private val brabeRoExternalEventSource: BrabeRoExternalEventSource,
    private val vehicleStatusInteractor: VehicleStatusInteractor,
    private val mainDispatcher: CoroutineDispatcher,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileRepository: ProfileRepository,
    private val flagObserver: FlagObserver,
    private val deeplinkHandler: DeeplinkHandler,
    private val authSession: AuthSession,
    private val placesRepository: PlacesRepository,
    private val screenActionsHandler: ScreenActionsHandler,
    private val networkChecker: NetworkChecker,
    private val draneMexRepository: DraneMexRepository,
    private val cyviRioStatusMapper: CyviRioStatusMapper,
) : BaseViewModel<MainScreenState, MainScreenEffect, MainScreenEvent>(MainScreenState()) {

    // Used by PromoSuccessToastHandler to read a string resource. The application context is used
    // here, not an activity, so the view model holds no view-bound context.
    private val context: Context get() = application
    // Another name for the same handler, read by EventFlowCollector.
    private val pushInteractor: PushMessageHandler get() = pushMessageHandler

    /** The collectors started on create, stopped when the view goes. */
    private var screenJob: Job? = null
    /** The pending reset of the map's moving state; a new move restarts it. */
    private var mapMovingJob: Job? = null

    // handleEvent is not a suspend function, so any event that changes state or emits an effect
    // starts its own coroutine in viewModelScope.
    override fun handleEvent(event: MainScreenEvent) {
        when (event) {
            MainScreenEvent.OnCreate -> onCreate()
            // The collectors are started by OnCreate, so start has no work.
            MainScreenEvent.OnStart -> Unit
            MainScreenEvent.OnResume -> {
                // Each resume checks again, so a sheet that becomes due while the screen was
                // paused shows on the next resume.
                showDueNotification()
                // Links that the router holds back (one that a new intent brings while the app runs) open over the main screen.
                deeplinkHandler.execute()
            }
            // Cancelling the parent job also stops its three child collectors. A pending map reset
            // in mapMovingJob is not part of screenJob and still runs.
            MainScreenEvent.OnDestroy -> screenJob?.cancel()
            MainScreenEvent.OnMenuClicked -> launchEffect(MainScreenEffect.ShowMenu)
            MainScreenEvent.OnScanClicked -> launchEffect(MainScreenEffect.ShowQrScreen)
            is MainScreenEvent.OnMapMoved -> onMapMoved(event.isMovedByUser)
            is MainScreenEvent.OnMapZoomChanged -> viewModelScope.launch { updateState { it.copy(mapZoom = event.zoom) } }
            is MainScreenEvent.OnActiveRideMarkerClick ->
                launchEffect(MainScreenEffect.NotifyActiveRideMarkerClicked(event.transportIdentifier))
            is MainScreenEvent.OnPromoLandingResultHandled ->
                viewModelScope.launch { PromoSuccessToastHandler(event.result, this@MainScreenViewModel)() }
            is MainScreenEvent.OnMtsPayResultReceived -> onMtsPayResult(event.result)
            // Once the view reports that the landing was shown, its visibility flag is cleared in
            // state.
            MainScreenEvent.OnMainScreenLandingShowed ->
                viewModelScope.launch { updateState { it.copy(isMainScreenLandingVisible = false) } }
        }
    }

    private fun onCreate() {
        // A second OnCreate cancels the first set of collectors before it starts new ones, so
        // pushes and GPS updates are never collected twice.
        screenJob?.cancel()
        // The three collectors are children of this job, so OnDestroy stops all of them with one
        // cancel.
        screenJob = viewModelScope.launch {
            launch { EventFlowCollector(this@MainScreenViewModel)() }
            launch {
                // filterNotNull skips a GPS state that is not known yet, so isGpsEnabled keeps its
                // last value until a real reading arrives.
                gpsPermissionHandler.gpsStateFlow.filterNotNull().collect { gps ->
                    updateState { it.copy(isGpsEnabled = gps.isAvailableGps) }
                }
            }
            // Only a true value calls awaitPayment. A false value does nothing.
            launch {
                // The push token flag (set by a new token, cleared once the gateway took it): the session services register it.
                flagObserver.observeFlag().collect { needed -> if (needed) paymentFlow.awaitPayment() }
            }
        }
    }

    /** The notification sheet that is due, at most one a resume. */
    private fun showDueNotification() {
        // The sheet is checked on mainDispatcher. When checkAndShow returns null, nothing is
        // emitted.
        viewModelScope.launch(mainDispatcher) {
            notificationsInteractor.checkAndShow()?.let { emitEffect(MainScreenEffect.ShowNotificationSheet(it)) }
        }
    }

    private fun onMapMoved(isMovedByUser: Boolean) {
        // Cancelling the earlier job drops its pending reset, so only the latest move schedules
        // one. For example, moves at 0 ms and 300 ms leave the map NOT_MOVING at about 800 ms, not
        // at 500 ms.
        mapMovingJob?.cancel()
        mapMovingJob = viewModelScope.launch {
            val moving = if (isMovedByUser) MapMovingState.MOVING_BY_USER else MapMovingState.SYSTEM_MOVING
            // Only mapMovingState is replaced. The rest of the feature screen entity is kept as it
            // is.
            updateState { it.copy(featureScreenEntity = it.featureScreenEntity.copy(mapMovingState = moving)) }
            // The reset runs inside mapMovingJob, so a newer move cancels it while it waits.
            MapMovingResetter(this@MainScreenViewModel)()
        }
    }

    /** The pay SDK's answer opens the processing screen with the state it ended in. */
    private fun onMtsPayResult(result: PaymentResult) {
        val bindingState = when (result.resultType) {
            ResultType.PAY_SUCCESS -> MtsPayBindingState.Success
            // A user cancel returns early and opens no screen.
            ResultType.PAY_USER_CANCEL -> return
            else -> MtsPayBindingState.Error(result.error?.toString().orEmpty())
        }
        // A null session id is sent as an empty string.
        launchEffect(MainScreenEffect.OnOpenMtsPayProcessingScreen(bindingState, mtsPayFlow.sessionIdFlow.value.orEmpty()))
    }

    /** An action of the map's feature screen (a sheet to open or close) becomes the effect of the same name. */
    fun onShowAction(action: ShowAction) {
        viewModelScope.launch { ShowActionHandler(action, this@MainScreenViewModel)() }
    }

    /** The feature screen's state (selection, paddings, loading); whether the map moves stays this model's. */
    fun onFeatureScreenState(entity: FeatureScreenEntity) {
        viewModelScope.launch {
            // The incoming entity's mapMovingState is replaced with the current one. For example,
            // if the user is dragging (MOVING_BY_USER) and the entity arrives with NOT_MOVING, the
            // state keeps MOVING_BY_USER.
            updateState { it.copy(featureScreenEntity = entity.copy(mapMovingState = it.featureScreenEntity.mapMovingState)) }
        }
    }

    private fun launchEffect(effect: MainScreenEffect) {
        // Each call starts its own coroutine for emitEffect.
        viewModelScope.launch { emitEffect(effect) }
    }

    // The when is exhaustive over the three push effects. Each one maps to the main screen effect
    // of the same name and carries the same value.
    private fun PushSideEffect.pushEffectRun(): MainScreenEffect = when (this) {
        is PushSideEffect.ShowLandingInfo -> MainScreenEffect.ShowLandingInfo(value)
        is PushSideEffect.ShowPromo -> MainScreenEffect.ShowPromo(value)
        is PushSideEffect.ShowLandingPromo -> MainScreenEffect.ShowLandingPromo(value)
    }

    // This is a nested class, not an inner one, so it takes the view model explicitly. Code inside
    // with(viewModel) can still reach the outer class's private members.
    class EventFlowCollector(private val viewModel: MainScreenViewModel) {
        suspend operator fun invoke(): Unit = with(viewModel) {
            // Runs as a child of screenJob, so the subscription ends when the screen is destroyed
            // or created again.
            pushInteractor.subscribePushes { effect -> emitEffect(effect.pushEffectRun()) }
        }
    }

    class PromoSuccessToastHandler(
        private val result: PromoLandingResult,
        private val viewModel: MainScreenViewModel
    ) {
        suspend operator fun invoke(): Unit = with(viewModel) {
            // A result without the toast flag emits nothing.
            if (result.isShowSuccessToast) {
                val message = context.getString(ResourceIds.promoSuccessToastText)
                emitEffect(MainScreenEffect.ShowInfoToast(message))
            }
        }
    }

    class ShowActionHandler(
        private val action: ShowAction,
        private val viewModel: MainScreenViewModel
    ) {
        suspend operator fun invoke(): Unit = with(viewModel) {
            // Each ShowAction maps to the effect of the same name and passes along the fields it
            // carries. The close actions have no data and map to object effects.
            when (action) {
                is ShowAction.ShowSollaTraSheet -> emitEffect(
                    MainScreenEffect.ShowSollaTraSheet(action.sollaTraId)
                )

                ShowAction.CloseSollaTraSheet -> emitEffect(MainScreenEffect.CloseSollaTraSheet)

                is ShowAction.ShowMelviVan -> emitEffect(
                    MainScreenEffect.ShowMelviVan(action.transportId, action.backgroundScreen)
                )

                ShowAction.CloseMelviVan -> emitEffect(MainScreenEffect.CloseMelviVan)

                is ShowAction.ShownDradaBex -> emitEffect(
                    MainScreenEffect.ShownDradaBex(
                        action.id,
                        action.lat,
                        action.lng,
                        action.isEmpty
                    )
                )

                ShowAction.CloseDradaBex -> emitEffect(MainScreenEffect.CloseDradaBex)

                is ShowAction.ShowJaldeTix -> emitEffect(
                    MainScreenEffect.ShowJaldeTix(action.visiblePolygon)
                )

                ShowAction.CloseJaldeTix -> emitEffect(MainScreenEffect.CloseJaldeTix)
                is ShowAction.ShowElviNex -> emitEffect(
                    MainScreenEffect.ShowElviNex(
                        action.zoneId,
                        action.zoneType,
                        action.zoneSpeedLimitValue,
                        action.scheduleType
                    )
                )

                ShowAction.CloseElviNex -> emitEffect(MainScreenEffect.CloseElviNex)
                is ShowAction.ChangeCameraPosition -> emitEffect(
                    MainScreenEffect.ChangeCameraPosition(action.lat, action.lng)
                )

                is ShowAction.ShowPrineRix -> emitEffect(
                    MainScreenEffect.ShowPrineRix(
                        action.sollaTraId
                    )
                )
            }
        }
    }

    class MapMovingResetter(private val viewModel: MainScreenViewModel) {
        /**
         * Only mapMovingState is set back to NOT_MOVING. The rest of the state passes through as
         * it is.
         */
        private fun resetMapMoving(state: MainScreenState): MainScreenState =
            state.copy(
                featureScreenEntity = state.featureScreenEntity.copy(
                    mapMovingState = MapMovingState.NOT_MOVING
                )
            )

        /**
         * The reset is applied to whatever the state is when the delay ends, so changes made
         * during the wait are kept.
         */
        suspend operator fun invoke() {
            // Wait before marking the map as no longer moving
            delay(500L)
            viewModel.updateState { resetMapMoving(it) }
        }
    }
}
