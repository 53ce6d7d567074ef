/*
 * Drives the state of a rent bottom sheet from three data sources and from user events. OnStart
 * runs a one-time activities fetch and starts collecting two websocket flows, and every result
 * goes through handleSocketData. That method finds the Ordered activity, loads its model, maps
 * both into the state and starts the countdown timer. It also writes withdrawn amounts into the
 * cost and dismisses the sheet when an activity reports Closing. UI events switch between the Rent
 * and LifeHacks views or emit side effects, and the timer is disposed when the ViewModel is
 * cleared.
 */
package ru.altavan.feature_main_screen.pb_rent.impl.presentation.sheet

import androidx.lifecycle.viewModelScope
import analytics.AnalyticsLogger
import app.config.DesignSystem
import app.mvi.BaseViewModel
import app.result2.Result2
import app.station2.SollaTraModelDataSource
import app.station2.SollaTraModelItem
import websocket.WebsocketInteractor
import order.PbOrderApi
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.base_websocket.api.entity.WebsocketPbWithdrawn
import ru.altavan.data_pb_ordering.api.entity.PbActivitiesResponse
import androidx.compose.ui.graphics.Color
import timer.CountdownTimer
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class VelriRelSheetViewModel(
    private val orderingPbRepository: PbOrderApi,
    private val websocketInteractor: WebsocketInteractor,
    private val sollaTraModelsInteractor: SollaTraModelDataSource,
    private val analyticsLogger: AnalyticsLogger,
    private val velriRelTimer: CountdownTimer,
    private val dispatcher: CoroutineDispatcher
) : BaseViewModel<VelriRelSheetState, SideEffect, SheetEvent>(VelriRelSheetState()) {

    /**
     * Tracks only the websocket collection. OnStop cancels it, but a fetch already launched by
     * onStart keeps running.
     */
    private var activityJob: Job? = null

    /**
     * Back pressed depends on the current view, while close and help always emit a fixed side
     * effect.
     */
    override fun handleEvent(event: SheetEvent) {
        when (event) {
            SheetEvent.OnBackFromLifeHacks -> showRentState()
            SheetEvent.OnCloseSheet -> dispatchCloseEvent()
            SheetEvent.OnHelpButtonClick -> dispatchDefaultEvent()
            SheetEvent.OnLifeHacksButtonClick -> logReturnCardAndShowLifeHacks()
            SheetEvent.OnBackPressed -> routeCurrentStep()
            SheetEvent.OnStart -> onStart()
            SheetEvent.OnStop -> cancelActivityJob()
        }
    }

    /**
     * The fetch and the live flows share handleSocketData, so initial and pushed data reach the
     * state the same way. A failed fetch marks the state as Failed.
     */
    private fun onStart() {
        viewModelScope.launch(Dispatchers.IO) {
            val activityResponseData = orderingPbRepository.getActivities()
            when (activityResponseData) {
                is Result2.Error -> setFailedState()
                is Result2.Success -> handleSocketData(activityResponseData.data)
            }
        }
        // Cancelling first means a repeated OnStart without OnStop replaces the collectors instead
        // of adding a second pair.
        activityJob?.cancel()
        activityJob = viewModelScope.launch {
            // Both async blocks are children of activityJob, so one cancel stops both collections.
            // awaitAll keeps the job suspended while either flow is still being collected.
            awaitAll(
                async {
                    websocketInteractor.pbActivityFlow().collectLatest {
                        handleSocketData(it)
                    }
                },
                async {
                    websocketInteractor.observePbWithdrawn().collectLatest {
                        handleSocketData(it)
                    }
                }
            )
        }
    }

    /**
     * Takes Any and branches on the runtime type. A value of any other type is ignored.
     */
    private fun handleSocketData(data: Any) {
        when (data) {
            is PbActivitiesResponse -> {
                // Picks the first activity with status Ordered. If the list is null or nothing
                // matches, the state becomes Failed.
                val orderingActivity = data.activities?.find {
                    it.status == PbActivitiesResponse.PbActivity.PbActivityStatus.Ordered
                }
                if (orderingActivity != null) {
                    // The model is loaded on the injected dispatcher, and the state is updated
                    // after the lookup returns. A null modelId skips the lookup and passes a null
                    // station.
                    viewModelScope.launch(dispatcher) {
                        val station = orderingActivity.modelId?.let {
                            sollaTraModelsInteractor.loadModel(it)
                        }
                        updateState { mapActivityToState(orderingActivity, station, it) }
                    }
                    // The timer gets the ordering start as epoch milliseconds, or 0L when the date
                    // is missing. Each tick's string is written to the state's time field.
                    val ref: Date? = orderingActivity.orderingStartDateTimeUtc
                    velriRelTimer.start(ref?.time ?: 0L) { str ->
                        updateState { it.withStartTime(str) }
                    }
                } else {
                    setFailedState()
                }
            }
            is WebsocketPbWithdrawn -> {
                // The cost changes only when a formatted amount is present. Otherwise this event
                // leaves the state as it is.
                data.bonusWithdrawnMoney?.smartFormatted?.let { amount ->
                    viewModelScope.launch {
                        updateState { it.withBonusAmount(amount) }
                    }
                }
            }
            is WebsocketPbActivity -> {
                // Only the Closing status acts here. Every other activity status is ignored.
                if (data.status == WebsocketPbActivity.Status.Closing) dispatchCloseEvent()
            }
        }
    }

    private fun showRentState() {
        viewModelScope.launch {
            updateState { it.withRentType() }
        }
    }

    private fun dispatchCloseEvent() {
        viewModelScope.launch {
            emitSideEffect(SideEffect.DismissSheet)
        }
    }

    private fun dispatchDefaultEvent() {
        viewModelScope.launch {
            emitSideEffect(SideEffect.ShowHelp)
        }
    }

    private fun logReturnCardAndShowLifeHacks() {
        viewModelScope.launch {
            analyticsLogger.logEvent("powerbank_rent_return_card")
            updateState { it.withLifeHacksType() }
        }
    }

    private fun setFailedState() {
        viewModelScope.launch {
            updateState { it.withFailedStatus() }
        }
    }

    private fun cancelActivityJob() {
        activityJob?.cancel()
    }

    private fun VelriRelSheetState.withStartTime(time: String) = copy(time = time)

    private fun VelriRelSheetState.withBonusAmount(amount: String) = copy(cost = amount)

    private fun VelriRelSheetState.withRentType() =
        copy(viewState = VelriRelSheetState.VelriRelViewState.Rent)

    private fun VelriRelSheetState.withLifeHacksType() =
        copy(viewState = VelriRelSheetState.VelriRelViewState.LifeHacks)

    private fun VelriRelSheetState.withFailedStatus() =
        copy(dataFetchingStatus = VelriRelSheetState.DataFetchingStatus.Failed)

    /**
     * Builds a Success state from the activity and the optional station, turning missing values
     * into empty strings. For example, a null rate gives an empty tariffList and an empty holdSum.
     */
    private fun mapActivityToState(
        orderingActivity: PbActivitiesResponse.PbActivity,
        station: SollaTraModelItem?,
        state: VelriRelSheetState
    ): VelriRelSheetState = state.copy(
        cost = orderingActivity.bonusWithdrawnMoney?.smartFormatted.orEmpty(),
        tariffList = orderingActivity.rate?.items?.map {
            TariffItem(
                it.period.orEmpty(),
                it.debit?.smartFormatted.orEmpty(),
                it.discountSubscriptionPercent
            )
        }.orEmpty(),
        holdSum = orderingActivity.rate?.verifyCost?.valueFormattedWithoutZero.orEmpty(),
        // Falls back to the design system color when the station brand has none
        brandColor = station?.brand?.color?.let { color -> Color(color) }
            ?: DesignSystem.colors.brand.main,
        labelImageUrl = station?.brand?.labelImageUrl,
        dataFetchingStatus = VelriRelSheetState.DataFetchingStatus.Success
    )

    /**
     * Back from LifeHacks returns to Rent. Back from Rent dismisses the sheet. The current view is
     * read inside the coroutine, when it runs.
     */
    private fun routeCurrentStep() {
        viewModelScope.launch {
            when (state.value.viewState) {
                VelriRelSheetState.VelriRelViewState.Rent -> emitSideEffect(SideEffect.DismissSheet)
                VelriRelSheetState.VelriRelViewState.LifeHacks -> updateState { it.withRentType() }
            }
        }
    }

    /**
     * viewModelScope cancels its own coroutines. The timer is separate and must be disposed here.
     */
    override fun onCleared() {
        super.onCleared()
        velriRelTimer.dispose()
    }

    companion object
}
