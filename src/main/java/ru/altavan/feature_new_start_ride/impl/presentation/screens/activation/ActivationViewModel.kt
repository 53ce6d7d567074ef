/*
 * Drives the ride activation screen: it orders the transport described by the screen argument,
 * then follows websocket activity updates for that transport to pick between success, error and
 * timeout. Screen events arrive through onEvent and are routed to private handlers that either
 * change the state through updateState or emit one-shot navigation effects. startActivation owns
 * activeJob, the websocket collection, which is cancelled and relaunched on each activation and
 * cancelled again on destroy. After a successful order, a timer read from remote config turns a
 * still-pending Activation state into an error, while an ORDERED activity moves the screen to
 * Success.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.datastore.AppDataStore
import errors.OrderErrorMapper
import fragmentcallbacks.EventListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import location.provider.LocationProvider
import ride.mapping.StartRideMapper
import app.mvi.BaseViewModel
import order.api.OrderApi
import app.resources2.ResourceIds
import app.result2.Result2
import ride.start.TransportRentStarter
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ActivationTimeConfig
import ru.altavan.data_ordering.api.entity.ActivitiesResponse
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_ordering.api.entity.ActivityStatus
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.feature_main_screen.api.entity.CloseMelviVan
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationScreenState
import state.ActivationViewState
import mapper.IWebsocketActivityMapper
import websocket.WebsocketInteractor

/**
 * The initial state takes its transport type from the argument and falls back to TransportType.NA
 * when there is no argument, so the state type is never null.
 */
internal class ActivationViewModel(
    private val activationArgument: ActivationArgument?,
    private val websocketInteractor: WebsocketInteractor,
    private val orderingRepository: OrderApi,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore,
    private val geolocationManager: LocationProvider,
    private val startRideInteractor: TransportRentStarter,
    private val analyticsLogger: AnalyticsLogger,
    private val activityMapper: IWebsocketActivityMapper,
    private val orderErrorMapper: OrderErrorMapper,
    private val featureScreenInteractor: EventListener,
    private val rentStartMapper: StartRideMapper,
    private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<ActivationViewState, ActivationEffect, ActivationEvent>(
    initialState = ActivationViewState(type = activationArgument?.type ?: TransportType.NA),
) {

    /**
     * OnCheckOrder only reconnects the websocket and relies on the collector in activeJob to
     * deliver the fresh activities.
     */
    override fun onEvent(event: ActivationEvent) {
        when (event) {
            ActivationEvent.OnCloseClicked -> closeScreen()
            ActivationEvent.OnCreate -> startActivation(activationArgument?.promoCode)
            ActivationEvent.OnCheckOrder -> reloadData()
            ActivationEvent.OnDestroy -> cancelJob()
            is ActivationEvent.OnButtonClick -> handleButton(event.button)
        }
    }

    /**
     * Holds the coroutine that collects websocket activities. startActivation cancels and joins it
     * before launching a new one, so only one collector runs at a time.
     */
    private var activeJob: Job? = null

    /**
     * ToActiveRents and ReturnToMap share one path. WithOutPromoCode restarts the whole activation
     * with a null promo code.
     */
    private fun handleButton(button: ActivationError.Button) {
        when (button) {
            ActivationError.Button.Close -> close()
            ActivationError.Button.ToActiveRents -> closeAndGoToMap()
            ActivationError.Button.ReturnToMap -> closeAndGoToMap()
            ActivationError.Button.ScanQr -> scanQrCode()
            ActivationError.Button.ChangePaymentMethod -> changePaymentMethod()
            ActivationError.Button.WithOutPromoCode -> retry()
            ActivationError.Button.ToSupport -> openSupport()
            ActivationError.Button.TryAgain -> tryAgain()
        }
    }

    /**
     * Sends the current location before the CloseScreen effect is emitted.
     */
    private fun close() {
        getLocAndRun {
            viewModelScope.launch {
                emitSideEffect(ActivationEffect.CloseScreen)
            }
        }
    }

    private fun startActivation(promoCode: String?) {
        viewModelScope.launch {
            analyticsLogger.logScreen("shown_screen_activation_v2")

            // Restart listening to websocket activities for this activation
            activeJob?.cancelAndJoin()
            // collectLatest would cancel work for an older item when a newer one arrives, but
            // emitData launches its own coroutine, so earlier items are still handled to the end.
            activeJob = viewModelScope.launch(dispatcher) {
                websocketInteractor
                    .activities()
                    .collectLatest { emitData(it) }
            }
            dataStoreRepository.setNeedToShowLastActiveRideFirst(true)
            updateState {
                // The Order state is shown before the order request, so the title appears even
                // when the steps below stop early.
                it.copy(screenState = ActivationScreenState.Order(getTitleResId()))
            }

            // With no argument or no tariffId the coroutine ends here. The screen stays in Order,
            // the websocket collector keeps running and no cancel timer is started.
            val argument = activationArgument ?: return@launch
            val orderResult = startRideInteractor.orderTransport(
                tariffId = argument.tariffId ?: return@launch,
                transportIdentifier = argument.transportId,
                location = MapCoordinatesModel(
                    latitude = argument.location.latitude,
                    longitude = argument.location.longitude,
                ),
                startPayType = argument.type,
                withInsurance = argument.isInsuranceEnabled,
                qr = argument.isFromQr,
                promoCode = promoCode,
                toPayWithCacheback = argument.isMtsCashbackTurnedOn
            )
            // A Success whose succeeded flag is false or null is still treated as a failure and
            // mapped to a specific error. Only succeeded == true reaches the Activation state.
            when (orderResult) {
                is Result2.Success -> {
                    val result = orderResult.data
                    if (result.succeeded != true) {
                        updateState {
                            it.copy(
                                screenState = ActivationScreenState.Error(
                                    activationError = orderErrorMapper.getOrderingError(result)
                                )
                            )
                        }
                    } else {
                        updateState {
                            it.copy(screenState = ActivationScreenState.Activation)
                        }

                        // The timer starts only after the server accepted the order, so the
                        // timeout counts the wait for a websocket confirmation.
                        launchCancelTimer()
                    }
                }

                is Result2.Error -> {
                    updateState {
                        it.copy(screenState = ActivationScreenState.Error(ActivationError.Default))
                    }
                }
            }
        }
    }

    private fun changePaymentMethod() {
        viewModelScope.launch {
            emitSideEffect(ActivationEffect.ChangePaymentMethod)
        }
    }

    /**
     * The timer job is not stored, so cancelJob does not stop it. It ends only when it finishes or
     * viewModelScope is cleared.
     */
    private fun launchCancelTimer() {
        viewModelScope.launch {
            awaitCancelTiming()
        }
    }

    // Shows an error if activation is still pending after the configured timeout
    private suspend fun awaitCancelTiming() {
        // The config value is in seconds. A missing value becomes 0, so the delay is zero and the
        // check below runs at once.
        val cancelTime = flagrConfigRepository
            .getFlagrConfig(configClass = ActivationTimeConfig::class.java)
            .cancelTimingSeconds ?: 0
        // For example, cancelTimingSeconds = 30 gives a delay of 30000 ms.
        delay((cancelTime * 1000).toLong())
        // Only a screen still waiting in Activation is turned into an error. A Success or Error
        // state that arrived during the delay is left unchanged.
        if (stateFlow.value.screenState == ActivationScreenState.Activation) {
            updateState {
                it.copy(screenState = ActivationScreenState.Error(ActivationError.Default))
            }
        }
    }

    private fun retry() {
        startActivation(null)
    }

    /**
     * Bike and EBike share one title. A null argument or any other type, NA included, falls back
     * to the scooter title.
     */
    private fun getTitleResId(): Int {
        return when (activationArgument?.type) {
            TransportType.Bike -> ResourceIds.bikeTitle
            TransportType.EBike -> ResourceIds.bikeTitle
            TransportType.SnowScooter -> ResourceIds.snowScooterTitle
            else -> ResourceIds.scooterTitle
        }
    }

    private fun reloadData() {
        viewModelScope.launch {
            websocketInteractor.connect()
        }
    }

    /**
     * Runs on the injected dispatcher and only stops the websocket collector. The state and any
     * pending cancel timer are left as they are.
     */
    private fun cancelJob() {
        viewModelScope.launch(dispatcher) {
            activeJob?.cancelAndJoin()
        }
    }

    /**
     * Reads the type from the current state, which was set from the argument at construction.
     */
    private fun closeScreen() {
        viewModelScope.launch {
            emitSideEffect(
                ActivationEffect.ShowMap(type = stateFlow.value.type),
            )
        }
    }

    // Sends the current location for the transport (if known), then runs the block
    private fun getLocAndRun(block: () -> Unit) {
        viewModelScope.launch {
            // A null location skips the server call, and block still runs.
            val coordinates = geolocationManager.getLocation()
            if (coordinates != null) {
                orderingRepository.sendLocation(
                    transportIdentifier = activationArgument?.transportId ?: return@launch,
                    location = MapCoordinatesModel(
                        latitude = coordinates.latitude,
                        longitude = coordinates.longitude,
                    ),
                )
            }

            // Each block passed here launches its own coroutine, so block returns at once.
            block()
        }
    }

    /**
     * The external listener is told to close the transport session before the map effect is
     * emitted. Unlike closeScreen, the type comes from the argument.
     */
    private fun closeAndGoToMap() {
        featureScreenInteractor.onEvent(
            CloseMelviVan(transportId = activationArgument?.transportId)
        )
        viewModelScope.launch {
            emitSideEffect(
                ActivationEffect.ShowMap(type = activationArgument?.type ?: TransportType.NA),
            )
        }
    }

    private fun scanQrCode() {
        viewModelScope.launch {
            // The scanner effect is emitted first and the close effect second, in this order
            // within one coroutine.
            emitSideEffect(ActivationEffect.ShowQrScanner)
            emitSideEffect(ActivationEffect.CloseScreen)
        }
    }

    private fun openSupport() {
        viewModelScope.launch {
            emitSideEffect(ActivationEffect.ShowHelp)
        }
    }

    /**
     * After the location step, goes back to the start ride screen with the same tariff, transport
     * and QR flag. Nothing is emitted when there is no argument.
     */
    private fun tryAgain() {
        getLocAndRun {
            viewModelScope.launch {
                val argument = activationArgument ?: return@launch
                emitSideEffect(
                    ActivationEffect.ShowStartRide(
                        rateId = argument.tariffId,
                        transportId = argument.transportId,
                        isFromQr = argument.isFromQr,
                    ),
                )
            }
        }
    }

    /**
     * A single WebsocketActivity is mapped to an ActivityResponse. An ActivitiesResponse is
     * handled item by item in list order, and any other type is ignored.
     */
    private fun emitData(data: Any) {
        viewModelScope.launch(dispatcher) {
            when (data) {
                is WebsocketActivity ->
                    handleActivityResponse(activityMapper.toActivityResponse(data))
                is ActivitiesResponse ->
                    data.activities?.forEach { handleActivityResponse(it) }
                else -> {}
            }
        }
    }

    private suspend fun handleActivityResponse(activityResponse: ActivityResponse) {
        // Activities for other vehicles are dropped before they can touch the state.
        if (activityResponse.vehicleIdentifier != activationArgument?.transportId) {
            return
        }

        // The location is updated for every matching activity, whatever its status.
        updateState {
            it.copy(location = activityResponse.location)
        }

        // A null status and UNAVAILABLE both go through the start check. BOOKING is an error,
        // ORDERED means success, and the remaining statuses leave the screen unchanged.
        when (activityResponse.status) {
            null,
            ActivityStatus.UNAVAILABLE,
            -> processActivityStart(activityResponse = activityResponse)

            ActivityStatus.BOOKING -> {
                updateState {
                    it.copy(screenState = ActivationScreenState.Error(ActivationError.Default))
                }
            }

            ActivityStatus.ORDERED -> {
                processLockTypeResponse(activityResponse)
            }

            ActivityStatus.NA,
            ActivityStatus.ORDERING,
            ActivityStatus.WAITING,
            ActivityStatus.CLOSING,
            -> { }
        }
    }

    private suspend fun processActivityStart(activityResponse: ActivityResponse) {
        // An order that already has statistics is left alone. Otherwise the screen shows the
        // default error and a rent failure is logged.
        if (activityResponse.order?.statistics != null) {
            return
        }

        updateState {
            it.copy(screenState = ActivationScreenState.Error(ActivationError.Default))
        }

        startRideInteractor.logRentFailure(
            type = activationArgument?.type ?: TransportType.NA,
            transportId = activationArgument?.transportId
        )
    }

    private suspend fun processLockTypeResponse(activityResponse: ActivityResponse) {
        // A null lockType from the server stays null. Otherwise it is converted for the transport
        // type, with NA when the argument is missing.
        val lockType = activityResponse.lockType?.let {
            rentStartMapper.convertLockType(
                originalLockType = it,
                transportType = activationArgument?.type ?: TransportType.NA
            )
        }

        updateState {
            it.copy(
                screenState = ActivationScreenState.Success,
                lockType = lockType,
                lockCode = activityResponse.lockCode
            )
        }

        // With no argument or no transportId the method returns after showing Success. Nothing is
        // logged and the screen is not closed.
        val argument = activationArgument ?: return

        startRideInteractor.logRentSuccess(
            type = argument.type ?: TransportType.NA,
            state = argument.startType,
            transportId = argument.transportId ?: return,
            startTime = argument.startTime,
        )

        // Code locks keep the screen open so the user can see the code
        if (lockType != LockType.Code) {
            // For non-code locks the Success state stays visible for 1500 ms before the map effect
            // is emitted.
            delay(1500)
            closeScreen()
        }
    }
}
