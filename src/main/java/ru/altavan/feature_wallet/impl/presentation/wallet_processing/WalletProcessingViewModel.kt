/*
 * Drives a wallet top-up processing screen. On Init it picks one path from the argument: a direct
 * bonus purchase through the bonuses API, an external APS payment followed by a wait for a
 * websocket confirmation, or only the websocket wait. Each path moves ReplenishProcessingState
 * through IN_PROGRESS, SUCCESS or FAIL using private copy helpers, while button clicks only emit
 * finish effects for the host to act on. The single job field keeps at most one websocket
 * collection running. The chosen APS method is kept in state, and reportPaymentResult reads it
 * from there.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_processing

import androidx.lifecycle.viewModelScope
import app.subscription4.PaymentMethod
import data.bonuses.BonusesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import payment.api.PaymentApi
import replenish.ReplenishProcessingState
import replenish.ReplenishProcessingStatus
import app.result2.Result2
import ru.altavan.base_websocket.api.entity.WebsocketApsPaymentConfirm
import ru.altavan.data_bonuses.api.entity.BonusPurchaseRequestBody
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseResponse
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument
import websocket.WebsocketInteractor

class WalletProcessingViewModel(
    private val walletProcessingArgument: WalletProcessingArgument,
    private val bonusesRepository: BonusesApi,
    private val websocketInteractor: WebsocketInteractor,
    private val paymentRepository: PaymentApi,
) :
    BaseViewModel<ReplenishProcessingState, Effect, ViewEvent>(ReplenishProcessingState()) {

    /**
     * Holds the running websocket collection, so observeWebsocket can cancel the previous one
     * before starting another.
     */
    private var job: Job? = null

    override fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.Init -> processArgument()
            // A failure click only emits Effect.Finish, and no request is repeated in this class.
            ViewEvent.OnFailClick -> sendRetryIntent()
            ViewEvent.OnSuccessClick -> sendDismissIntent()
            ViewEvent.OnCloseClick -> sendCloseIntent()
        }
    }

    private fun sendRetryIntent() {
        viewModelScope.launch {
            emitSideEffect(Effect.Finish)
        }
    }

    private fun sendCloseIntent() {
        viewModelScope.launch {
            emitSideEffect(Effect.FinishToReplenishScreen)
        }
    }

    private fun sendDismissIntent() {
        viewModelScope.launch {
            emitSideEffect(Effect.FinishToWalletScreen)
        }
    }

    /**
     * Default buys bonuses directly, Aps opens the payment URL and then waits for a confirmation,
     * and DeepLink only waits on the websocket.
     */
    private fun processArgument() {
        when (walletProcessingArgument) {
            is WalletProcessingArgument.Default -> purchaseBonuses(
                bonusAmount = walletProcessingArgument.bonusAmount
            )

            is WalletProcessingArgument.Aps -> startApsPayment(
                walletProcessingArgument.apsConfirmUrl,
                walletProcessingArgument.apsType
            )

            WalletProcessingArgument.DeepLink -> observeWebsocket()
        }
    }

    private fun purchaseBonuses(bonusAmount: Int) {
        viewModelScope.launch {
            updateState { markInProgress() }

            val result = bonusesRepository.purchaseBonuses(
                bonusRequestBody = BonusPurchaseRequestBody(bonusAmount, null)
            )

            // Both branches launch a separate child coroutine for the state change, so the update
            // is queued rather than applied inline before the profile call below.
            when (result) {
                is Result2.Error -> viewModelScope.launch {
                    updateState { markFailed(result) }
                }

                is Result2.Success -> viewModelScope.launch {
                    updateState { markSucceeded(result) }
                }
            }

            // Runs after both success and error, with true as its argument, and its result is
            // discarded.
            paymentRepository.getBonusesProfile(true)
        }
    }

    private fun ReplenishProcessingState.markInProgress(): ReplenishProcessingState {
        return copy(processingStatus = ReplenishProcessingStatus.IN_PROGRESS)
    }

    private fun ReplenishProcessingState.markFailed(result: Result2.Error): ReplenishProcessingState {
        return copy(
            processingStatus = ReplenishProcessingStatus.FAIL,
            errorMessage = result.message,
        )
    }

    /**
     * A null totalBonuses leaves bonuses as an empty string rather than null.
     */
    private fun ReplenishProcessingState.markSucceeded(result: Result2.Success<BonusesPurchaseResponse>): ReplenishProcessingState {
        return copy(
            processingStatus = ReplenishProcessingStatus.SUCCESS,
            bonuses = result.data.totalBonuses?.formatForDisplay().orEmpty()
        )
    }

    private fun startApsPayment(url: String, paymentMethod: PaymentMethod?) {
        viewModelScope.launch {
            // The effect is emitted before selectedAps is stored, and both happen in the same
            // coroutine.
            emitSideEffect(Effect.OpenAps(url))
            updateState { applyPaymentType(payment = paymentMethod) }
        }
        // The subscription starts right away, without waiting for the coroutine above to finish.
        observeWebsocket()
    }

    private fun ReplenishProcessingState.applyPaymentType(payment: PaymentMethod?): ReplenishProcessingState {
        return copy(
            selectedAps = payment
        )
    }

    // Restarts the websocket subscription, cancelling any previous one
    private fun observeWebsocket() {
        job?.cancel()
        job = viewModelScope.launch {
            // The collection stays open, so every confirmation received marks the state as SUCCESS
            // again and sends another success report.
            websocketInteractor.observeApsPaymentConfirm().collect { confirm ->
                viewModelScope.launch {
                    updateState { markApsSucceeded(confirm) }
                    reportPaymentResult(true)
                }
            }
        }
    }

    private fun ReplenishProcessingState.markApsSucceeded(result: WebsocketApsPaymentConfirm): ReplenishProcessingState {
        return copy(
            processingStatus = ReplenishProcessingStatus.SUCCESS,
            bonuses = result.totalBonuses?.formatForDisplay().orEmpty()
        )
    }

    /**
     * Builds an APS-type report from the app source. selectedAps is read from the current state
     * when the coroutine runs, so it is null unless an Aps argument set it.
     */
    fun reportPaymentResult(success: Boolean) {
        viewModelScope.launch {
            // The arguments are positional, and the two null slots are sent unset.
            val payment = PaymentResultReportRequest(
                PaymentResultReportRequest.OperationType.APS,
                success,
                null,
                mutableState.value.selectedAps,
                PaymentResultReportRequest.Source.APP,
                null
            )
            paymentRepository.reportPaymentResult(payment)
        }
    }
}
