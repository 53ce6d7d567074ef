/*
 * Drives the active ride screen: UI events arrive through handleEvent, are serialized by a mutex,
 * and become state updates, side effects or calls on the injected interactors. OnStart launches
 * four collectors under one parent job: the activity list, the selected activity id, the
 * per-activity timers and the bottom bar action bus. OnStop stops the timers and then cancels that
 * job. Each incoming activity list is mapped into UI states and then retries a selection that
 * arrived before its activity existed. Ending a ride goes through an allowance check that shows a
 * rent end result or dialog, or waits on a BLE retry timer.
 */
package mainscreen

import app.activitytimer.ActivityTimerManager
import app.activitytimer.PageStateProvider
import app.activitytimer.RideActivityHandler
import app.activitytimer.RideInfoMapper
import app.activitytimer.VehicleInfoResolver
import app.booking.BookingActions
import app.booking.BookingAnalytics
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.BleConfiguration
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.feature_main_screen.api.entity.ChangeActiveRidePadding
import ru.altavan.feature_main_screen.api.entity.ClearActiveRidePadding
import app.mvi.BaseViewModel
import app.rent.state.ActionDispatcher
import app.rent.state.ActiveActivityIdHolder
import app.rent.state.ActivityAction
import app.result2.Result2
import app.result2.onError
import app.result2.onSuccess
import app.ride.RentEndData
import websocket.WebsocketInteractor
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import obdetor.contract.ActiveRideState
import obdetor.contract.UiEffect
import obdetor.contract.UiEvent
import fragmentcallbacks.EventListener
import ride.state.TimerState
import rentinfo.RentEndMapper
import rentinfo.RentFinishLoader
import rentinfo.TransportTypeMapper
import rentinfo.VehicleMapper

class MainScreenViewModel(
    private val dispatcher: CoroutineDispatcher,
    private val featureScreenInteractor: EventListener,
    private val websocketInteractor: WebsocketInteractor,
    private val pageInteractor: ActiveActivityIdHolder,
    private val bottomBarActionsBusInteractor: ActionDispatcher,
    private val orderingInteractor: BookingActions,
    private val bookingEventInteractor: BookingAnalytics,
    private val vehicleMapper: VehicleMapper,
    private val transportTypeMapper: TransportTypeMapper,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val rentEndMapper: RentFinishLoader,
    private val rentEndTypeMapper: RentEndMapper,
    private val activityTimerInteractor: ActivityTimerManager,
    private val rideInfoInteractor: RideInfoMapper,
    private val vehicleInfoInteractor: VehicleInfoResolver,
    private val activeRideInteractor: RideActivityHandler,
    private val topBarInteractor: PageStateProvider,
) : BaseViewModel<ActiveRideState, UiEffect, UiEvent>(ActiveRideState()) {

    /**
     * Parent of the four collectors started in onStart; cancelling it stops all of them at once,
     * which is how OnStop halts observation.
     */
    private var startJob: Job? = null
    /**
     * Timer launched while BLE processing is pending; it clears isLoading when it fires, and is
     * cancelled by a dismissed dialog or by a new finish check.
     */
    private var retryJob: Job? = null
    /**
     * Holds the mapping of the latest activity list.
     */
    private var activitiesJob: Job? = null
    /**
     * Activity id that was requested before it appeared in the activity list; processActivities
     * retries the selection each time a new list is stored, and a successful selection sets it
     * back to null.
     */
    private var pendingTransport: String? = null

    // Events are handled one at a time
    private val stateMutex = Mutex()

    /** handleEvent under the name the active ride screen sends its events by. */
    fun sendPageAction(event: UiEvent) = handleEvent(event)

    override fun handleEvent(event: UiEvent) {
        viewModelScope.launch(dispatcher) {
            // The lock covers only the handler call itself, so handlers that launch their own
            // coroutine release it at once, while suspend handlers such as endActiveRide or
            // clearState hold it until they finish.
            stateMutex.withLock {
                when (event) {
                    is UiEvent.OnSheetHeightChange -> changeActiveRidePadding(event.height)
                    is UiEvent.OnDisposeSheet -> clearActiveRidePadding()
                    is UiEvent.OnPageChangeByIndex -> switchActiveRide(event.index)
                    is UiEvent.OnPageChangeByTransport -> cancelRideByVehicle(event.transportIdentifier)
                    is UiEvent.OnDialogRentEndResultHandled -> endActiveRide()
                    is UiEvent.OnStart -> onStart()
                    is UiEvent.OnStop -> pauseActivityTimer()
                    is UiEvent.OnMinutePackageBought -> connectWebsocket()
                    is UiEvent.OnLorraNexDialogDismiss -> awaitRetryJob()
                    is UiEvent.OnRentEndDialogDismiss -> clearState()
                    is UiEvent.OnCostClick -> selectActivity(event.activityId)
                    is UiEvent.OnHelpClick -> emitDefaultEvent()
                    is UiEvent.OnLockClick -> handleActivityClick(event.activityId)
                    is UiEvent.OnWalletClick -> emitDismissEvent()
                    is UiEvent.OnBuyMorePackagesClick -> showActivityDetails(event.activityId)
                    is UiEvent.OnRestrictedZoneClick -> notifyPaddingChanged(event.time)
                    is UiEvent.OnTakeMoreRentClick -> emitAuxEvent()
                }
            }
        }
    }

    private fun onStart() {
        // Marks the page visible before the collectors start; OnStop sets it back to false.
        pageInteractor.setPageVisible(true)
        // The collectors are children of one job, so a single cancelAndJoin in pauseActivityTimer
        // tears all four down.
        startJob = viewModelScope.launch(dispatcher) {
            launch { collectActivities() }
            launch { collectActiveActivity() }
            launch { observeTimers() }
            launch { observeActions() }
        }
    }

    private fun selectActivity(activityId: String) {
        viewModelScope.launch(dispatcher) {
            // Blocks a second cost request while one is in flight; a click on an unknown activity
            // id is ignored.
            if (currentState.isSelectingActivity) return@launch
            val activityState = currentState.activities.find { it.activityId == activityId } ?: return@launch

            updateState { it.copy(isSelectingActivity = true) }
            // Cost is computed from the ride info plus the elapsed ride time in the latest timer
            // state, so it reflects the value at the moment of the click.
            when (val result = rideInfoInteractor.loadDetailCost(activityState.rideInfoState, activityState.timerState.rideTime)) {
                is Result2.Error -> emitSideEffect(UiEffect.ShowError(result.message))
                is Result2.Success -> emitSideEffect(UiEffect.ShowCost(detailCost = result.data))
            }
            // Runs after either branch, so an error does not leave the flag set and block later
            // clicks.
            updateState { it.copy(isSelectingActivity = false) }
        }
    }

    private fun emitDefaultEvent() {
        viewModelScope.launch {
            emitSideEffect(UiEffect.ShowHelp)
        }
    }

    private fun emitDismissEvent() {
        viewModelScope.launch {
            emitSideEffect(UiEffect.ShowBonuses)
        }
    }

    private fun emitAuxEvent() {
        viewModelScope.launch {
            emitSideEffect(UiEffect.ShowQrScanner)
        }
    }

    private fun notifyPaddingChanged(time: Int) {
        viewModelScope.launch {
            emitSideEffect(UiEffect.ShowRestrictedZoneBottomSheet(time))
        }
    }

    private fun handleActivityClick(activityId: String) {
        viewModelScope.launch(dispatcher) {
            val activityState = currentState.activities.find { it.activityId == activityId } ?: return@launch
            // On success the websocket is connected again; on failure only an error effect is
            // shown.
            when (val result = vehicleInfoInteractor.sendLockCode(activityState.vehicleInfoState)) {
                is Result2.Error -> emitSideEffect(UiEffect.ShowError(result.message))
                is Result2.Success -> websocketInteractor.connect()
            }
        }
    }

    private fun showActivityDetails(activityId: String) {
        viewModelScope.launch(dispatcher) {
            // An id not found in the list produces no effect.
            currentState.activities.find { it.activityId == activityId }?.apply {
                emitSideEffect(
                    UiEffect.ShowLorroDorSheet(
                        cityId = rideContainerState.cityId,
                        orderId = rideContainerState.orderId,
                        vendorId = rideContainerState.vendorId
                    )
                )
            }
        }
    }

    private fun changeActiveRidePadding(height: Int) {
        featureScreenInteractor.onEvent(ChangeActiveRidePadding(height))
    }

    private fun clearActiveRidePadding() {
        featureScreenInteractor.onEvent(ClearActiveRidePadding)
    }

    private fun connectWebsocket() {
        viewModelScope.launch(dispatcher) {
            websocketInteractor.connect()
        }
    }

    private fun pauseActivityTimer() {
        pageInteractor.setPageVisible(false)
        // startJob is read before launching, so the job cancelled is the one active when the stop
        // event arrived even if a later OnStart replaces the field; timers stop first, then the
        // collectors are cancelled and awaited.
        val job = startJob
        viewModelScope.launch(dispatcher) {
            activityTimerInteractor.stopTimers()
            job?.cancelAndJoin()
        }
    }

    private suspend fun awaitRetryJob() {
        // Cancelling the BLE wait and clearing isLoading ends the loading state early when the
        // dialog is dismissed.
        retryJob?.cancelAndJoin()
        updateState { it.copy(isLoading = false) }
    }

    private fun selectActiveRide(activityId: String) {
        viewModelScope.launch(dispatcher) {
            val activities = currentState.activities
            // Example: with activities [a, b, c] and id b, index is 1; an id not yet in the list
            // gives -1 and is parked in pendingTransport.
            val index = activities.indexOfFirst { it.activityId == activityId }
            if (index < 0) {
                pendingTransport = activityId
                return@launch
            }
            pendingTransport = null

            val currentActivity = activities.getOrNull(index)?.rideInfoState?.currentActivity

            // The interactor learns which websocket activity is current before activeIndex
            // changes; an activity without ride info passes null.
            activeRideInteractor.onActivityUpdated(currentActivity)

            // The top bar depends on the whole list and the chosen index, so it is rebuilt and
            // stored together with activeIndex in one state update.
            val loadTopBarState = topBarInteractor.loadPageState(activities, index)

            updateState {
                it.copy(activeIndex = index, topBarState = loadTopBarState)
            }
        }
    }

    private suspend fun switchActiveRide(index: Int) {
        activeRideInteractor.openActivityAt(index)
    }

    private suspend fun cancelRideByVehicle(vehicleIdentifier: String) {
        activeRideInteractor.openActivityByVehicle(vehicleIdentifier)
    }

    private suspend fun endActiveRide() {
        val currentActivity = with(currentState) {
            // getOrNull keeps an out of range activeIndex, for example on an empty list, from
            // throwing; nothing happens then.
            activities.getOrNull(activeIndex)?.rideInfoState?.currentActivity
        }
        // true forces the rent end screen, skipping the charge dialog path in handleRentFinish.
        if (currentActivity != null) checkRideFinish(currentActivity, true)
    }

    private suspend fun collectActivities() {
        // Each emission carries the full activity list as a Result2; an error only shows a message
        // and collection continues.
        activeRideInteractor.restore().collect { result ->
            result.onSuccess { activities ->
                processActivities(activities)
            }.onError { showErrorMessage(it.message) }
        }
    }

    private suspend fun processActivities(activities: List<WebsocketActivity>) {
        if (!activities.isEmpty()) {
            // Cancelling the previous mapping means that when lists arrive quickly only the newest
            // is written to state; this job runs in viewModelScope rather than under startJob, so
            // OnStop does not cancel it.
            activitiesJob?.cancel()
            activitiesJob = viewModelScope.launch(dispatcher) {
                val uiActivities = activeRideInteractor.buildActivityResults(activities)
                // The top bar is built with the index already in state; the index itself is not
                // changed here.
                val topBarState = topBarInteractor.loadPageState(uiActivities, currentState.activeIndex)

                updateState {
                    it.copy(topBarState = topBarState, activities = uiActivities)
                }

                // Runs after the new activities are stored, so selectActiveRide searches the
                // updated list.
                pendingTransport?.let(::selectActiveRide)

                // Timers restart from the raw websocket activities, not from the mapped UI states.
                activityTimerInteractor.restartTimers(activities)
            }
        } else {
            // An empty list means no ride is active, so the interactor closes the active ride and
            // the old activities stay in state.
            activeRideInteractor.closeActiveRide()
        }
    }

    private suspend fun collectActiveActivity() {
        // Null or empty ids are skipped, so the current selection stays.
        pageInteractor.activityIds.collect { activityId ->
            if (!activityId.isNullOrEmpty()) selectActiveRide(activityId)
        }
    }

    private fun showErrorMessage(message: String?) {
        viewModelScope.launch {
            emitSideEffect(UiEffect.ShowError(message))
        }
    }

    private suspend fun observeTimers() {
        activityTimerInteractor.timers.collect(::updateActivities)
    }

    private fun updateActivities(activities: Map<String, TimerState>) {
        viewModelScope.launch {
            updateState { state ->
                val activityStates = state.activities.map {
                    // Example: timers {a: t1} with activities [a, b] gives a with t1 and b
                    // unchanged; timer entries with no matching activity are dropped.
                    val timerState = activities[it.activityId]
                    if (timerState != null) {
                        it.copy(timerState = timerState)
                    } else {
                        it
                    }
                }
                state.copy(activities = activityStates)
            }
        }
    }

    private suspend fun observeActions() {
        bottomBarActionsBusInteractor.actions.collect(::handleAction)
    }

    private suspend fun handleAction(action: ActivityAction) {
        // Both actions come from the bottom bar; rent completion passes false so a charge dialog
        // can still be shown.
        when (action) {
            is ActivityAction.BookingCancel -> checkBookingState(action.activity)
            is ActivityAction.CompleteRent -> checkRideFinish(action.activity, false)
        }
    }

    private suspend fun checkBookingState(activity: WebsocketActivity) {
        // A missing transport identifier is sent as an empty string.
        val transportIdentifier = activity.transportIdentifier.orEmpty()

        when (val result = orderingInteractor.cancelBooking(transportIdentifier)) {
            is Result2.Error -> showErrorMessage(result.message)
            is Result2.Success -> handleBookingCancelled(activity)
        }
    }

    private suspend fun checkRideFinish(activity: WebsocketActivity, forceEndRent: Boolean) {
        // A pending BLE wait from an earlier attempt is cancelled and awaited, and the loading and
        // dialog flags are reset, so each check starts with no spinner or dialog showing.
        retryJob?.cancelAndJoin()
        updateState { it.copy(isLoading = false, isRentEndDialogVisible = false) }

        when (val result = activeRideInteractor.fetchRentFinishAllowance(activity)) {
            is Result2.Error -> showErrorMessage(result.message)
            is Result2.Success -> handleRentFinish(activity, result, forceEndRent)
        }
    }

    private suspend fun handleRentFinish(activity: WebsocketActivity, rentFinishAllowEntity: Result2.Success<RentFinishAllowEntity>, forceEndRent: Boolean) {
        // Without BLE processing the rent end data is loaded right away; with it, a spinner is
        // shown and the method returns without any result effect.
        val rentEndData = if (rentFinishAllowEntity.data.bleProcessing.not()) {
            rentEndMapper.loadRentFinish(activity, rentFinishAllowEntity.data)
        } else {
            updateState { it.copy(isLoading = true) }

            val policyConfig = flagrConfigRepository.getFlagrConfig(BleConfiguration::class.java)
            // retryTimeout is in seconds, with 10 when the config has none; 10 gives delay(10000).
            val retryTimeout = policyConfig.retryTimeout ?: 10

            // When it fires it only clears isLoading; it does not repeat the finish check.
            retryJob = viewModelScope.launch(dispatcher) {
                delay(retryTimeout * 1000L)
                updateState { it.copy(isLoading = false) }
            }
            return
        }
        // The dialog path is taken only for a non forced end with a charge response; forced ends
        // and ends without a charge go straight to ShowRentEnd.
        if (forceEndRent.not() && rentEndData.chargeResponse != null) {
            showRentEndDialog(rentEndData)
        } else {
            emitSideEffect(UiEffect.ShowRentEnd(rentEndData))
        }
    }

    private suspend fun showRentEndDialog(rentEndData: RentEndData) {
        // A null dialog type falls back to the rent end effect, so a result is still shown.
        val rentEndDialogType = rentEndTypeMapper.rentEndDialog(rentEndData)
        if (rentEndDialogType != null) {
            updateState {
                it.copy(isRentEndDialogVisible = true, rentEndDialogType = rentEndDialogType)
            }
        } else {
            emitSideEffect(UiEffect.ShowRentEnd(rentEndData = rentEndData))
        }
    }

    private suspend fun handleBookingCancelled(activity: WebsocketActivity) {
        // The vehicle is built only to get its transport for analytics; the finish effect uses the
        // activity's own transport type and identifier.
        val selectedVehicle = vehicleMapper.buildVehicle(activity)
        val transportType = selectedVehicle.transport

        bookingEventInteractor.trackBookingEvent(transportType, "booking_cancelled")

        emitSideEffect(
            UiEffect.ShowBookingFinish(
                transportTypeMapper.toTransportType(activity.transportType),
                activity.transportIdentifier.orEmpty()
            )
        )
    }

    private suspend fun clearState() {
        // Only hides the rent end dialog; activities, selection and the loading flag stay as they
        // are.
        updateState { it.resetStateReducer() }
    }

    private companion object

    /**
     * Receiver lambda applied to the current state inside updateState, returning a copy with the
     * rent end dialog hidden.
     */
    private val resetStateReducer: ActiveRideState.() -> ActiveRideState = {
        copy(isRentEndDialogVisible = false)
    }
}
