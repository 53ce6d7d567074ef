/*
 * Shows or hides a debt toast from websocket activity and payment data. Start launches one job
 * that collects two websocket flows in parallel. Each activities list triggers a bonus-profile
 * check that can show a map debt. Each single activity update can show an active-ride debt with
 * the matching vehicle type. Every show path sets the state visible and posts a show side effect,
 * while clearing hides the state and posts dismiss; stop clears and then cancels the job.
 */
package app.main2

import androidx.lifecycle.viewModelScope
import app.mvi.LegacyMviViewModel
import app.result2.Result2 as ApiResult
import app.transport2.TransportRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import websocket.WebsocketInteractor
import java.math.BigDecimal
import kotlinx.coroutines.flow.collectLatest
import payment.api.PaymentApi
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.feature_main_screen.debts.api.DebtType
import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

class MainScreenViewModel(
    private val websocketInteractor: WebsocketInteractor,
    private val paymentRepository: PaymentApi,
    private val transportInteractor: TransportRepository,
    private val dispatcher: CoroutineDispatcher
) : LegacyMviViewModel<DebtsToastState, DebtsSideEffect, ToastEvent>(
    DebtsToastState()
) {

    /**
     * Holds the collection job so a repeated start or a stop can cancel it; it is null before the
     * first start.
     */
    private var job: Job? = null

    override fun handleEvent(event: ToastEvent) {
        when (event) {
            ToastEvent.OnStart -> onStart()
            ToastEvent.OnStop -> cancelActivities()
            ToastEvent.OnToastClick -> refreshState()
        }

    }

    private fun onStart() = intent {
        // Cancelling the previous job first keeps at most one pair of collectors running when
        // start arrives twice.
        job?.cancelAndJoin()
        job = viewModelScope.launch(dispatcher) {
            awaitAll(
                async {
                    websocketInteractor.observeActivities()
                        .collectLatest(::updateActivities)
                },
                async {
                    websocketInteractor.observeActivityUpdates()
                        .collectLatest { activity ->
                            val hasDebt = activity.hasDebt == true
                            val bikeId = activity.bikeModelId.orEmpty()
                            updateTransportDebt(hasDebt, bikeId)
                        }
                }
            )

        }
    }

    private fun updateTransportDebt(
        hasDebt: Boolean,
        bikeModelId: String
    ) = intent {
        // Models are loaded before the debt check, so updates without a debt also make this
        // request; a failed load gives an empty list and vehicle type NA.
        val models = requestTransports()
        val transport = models.firstOrNull { it.id == bikeModelId }

        if (hasDebt.not()) {
            clearActiveRide()
            return@intent
        }

        reduce {
            state.copy(
                isVisible = true,
                debtType = DebtType.ACTIVE_RIDE,
                vehicleType = transport?.transportType ?: TransportType.NA
            )
        }
        postSideEffect(DebtsSideEffect.ShowDebtsSheet)
    }

    private fun updateActivities(activities: List<WebsocketActivity>) = intent {
        when (val result = paymentRepository.getBonusesProfile(true)) {
            is ApiResult.Error -> clearActiveRide()
            is ApiResult.Success -> {
                // With any activity present this returns without touching state, so an active-ride
                // sheet is left as it is.
                if (activities.isNotEmpty()) {
                    return@intent
                }

                // A null bonuses object ends here with no state change, but a null value is
                // treated as zero and clears; for example a value of -150 shows the sheet, while 0
                // or 20 clears it.
                val debts = result.data.bonuses ?: return@intent
                val isDebt = debts.value ?: BigDecimal(0.0)

                // Only a negative bonus balance is shown as a debt
                if (isDebt >= BigDecimal.ZERO) {
                    clearActiveRide()
                    return@intent
                }

                reduce {
                    state.copy(
                        isVisible = true,
                        debtType = DebtType.MAP,
                        debt = debts.getFormattedValue()
                    )
                }
                postSideEffect(DebtsSideEffect.ShowDebtsSheet)
            }
        }
    }

    private fun cancelActivities() = intent {
        clearActiveRide()
        // Clearing happens before cancelling, so the sheet is dismissed even if the job was never
        // started.
        job?.cancelAndJoin()
    }

    /**
     * Only re-posts the show effect; visibility and debt fields stay unchanged.
     */
    private fun refreshState() = intent {
        postSideEffect(DebtsSideEffect.ShowDebtsSheet)
    }

    private suspend fun requestTransports(): List<TransportModel> {
        val response = transportInteractor.loadTransportModels(
            forceUpdate = false
        )

        // Any non-success response yields an empty list rather than an error.
        return (response as? ApiResult.Success)?.data.orEmpty()
    }

    /**
     * Hides the toast but keeps the last debt type, vehicle type and debt text in the state.
     */
    private suspend fun SimpleSyntax<DebtsToastState, DebtsSideEffect>.clearActiveRide() {
        reduce { clearDebtState() }
        postSideEffect(DebtsSideEffect.DismissDebtsSheet)
    }

    private fun SimpleContext<DebtsToastState>.clearDebtState(): DebtsToastState = state.copy(
        isVisible = false
    )
}
