/*
 * Drives a Payme wallet payment screen. A fetch event opens the wallet redirect URL, stores the
 * invoice id in the state payload and polls the invoice status while it stays IN_PROGRESS. A
 * FULFILLED or FAILED status writes a status entry into the payload, reports the outcome through
 * the payment API and so ends polling. Other UI events only emit navigation side effects. All
 * steps share the base class state, and payload edits replace it with a modified copy.
 */
package ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import payme.PaymeRepository
import payment.api.PaymentApi
import app.subscription4.PaymentMethod
import payme.processing.ElriVoState
import payme.processing.ProcessingStatus
import app.result2.Result2
import ru.altavan.data_payme.api.entity.PaymeStatusResponse.PaymePaymentStatus
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest

/**
 * The bonus amount enters the initial state as its decimal text, for example 150 becomes "150".
 */
class PaymeWalletProcessingViewModel(
    private val bonusesAmount: Int,
    private val redirectUrl: String,
    private val invoiceId: String,
    private val paymeRepository: PaymeRepository,
    private val paymentRepository: PaymentApi,
) : BaseViewModel<ElriVoState, PaymeNavigation, PaymeEvent>(
    initialState = ElriVoState(
        bonuses = bonusesAmount.toString(),
    ),
) {
    /**
     * Close, fail and success clicks emit Finish, Dismiss and Refresh respectively; only
     * OnFetchData starts network work.
     */
    override fun onEvent(event: PaymeEvent) {
        when (event) {
            PaymeEvent.OnCloseClick -> emitClosePaymeEffect()
            PaymeEvent.OnFailClick -> emitOpenPaymeEffect()
            PaymeEvent.OnSuccessClick -> emitShowErrorEffect()
            PaymeEvent.OnFetchData -> startPaymentFlow()
        }
    }

    private fun emitShowErrorEffect() {
        viewModelScope.launch {
            emitSideEffect(PaymeNavigation.Refresh)
        }
    }

    private fun emitOpenPaymeEffect() {
        viewModelScope.launch {
            emitSideEffect(PaymeNavigation.Dismiss)
        }
    }

    private fun emitClosePaymeEffect() {
        viewModelScope.launch {
            emitSideEffect(PaymeNavigation.Finish)
        }
    }

    // Requests the current status once, then waits before the next poll.
    private suspend fun pollPaymentStatus() {
        viewModelScope.launch {
            val result = paymeRepository.checkPaymentStatus(invoiceId)
            // A non-success result leaves processingStatus untouched, so the loop in
            // waitForPaymentResult retries after the delay.
            if (result is Result2.Success) {
                val processingStatus = resolvePaymentStatus(result.data.status)
                updateState { copy(processingStatus = processingStatus) }
            }
        }.join()
        // The status request is awaited before this 10-second delay, so only one request is in
        // flight at a time. The loop re-checks the state only after the delay ends.
        delay(10_000L)
    }

    private fun startPaymentFlow() {
        emitRedirectEffect()
        waitForPaymentResult()
    }

    /**
     * FULFILLED gives SUCCESS and reports true, FAILED gives FAIL and reports false, and null or
     * any other status gives IN_PROGRESS with no side effects.
     */
    private fun resolvePaymentStatus(paymentStatus: PaymePaymentStatus?): ProcessingStatus {
        return when (paymentStatus) {
            PaymePaymentStatus.FULFILLED -> {
                putStateParam(KEY_STATUS, "Paid")
                reportPaymentResult(true)
                ProcessingStatus.SUCCESS
            }

            PaymePaymentStatus.FAILED -> {
                putStateParam(KEY_STATUS, "Error")
                reportPaymentResult(false)
                ProcessingStatus.FAIL
            }

            else -> ProcessingStatus.IN_PROGRESS
        }
    }

    /**
     * Copies the current payload, sets the key (overwriting a duplicate) and replaces the state
     * map, so earlier entries such as orderId are kept.
     */
    private fun putStateParam(key: String, value: String) {
        viewModelScope.launch {
            val payload = state.value.payload.toMutableMap()
            payload[key] = value
            updateState { copy(payload = payload) }
        }
    }

    private fun emitRedirectEffect() {
        viewModelScope.launch {
            emitSideEffect(PaymeNavigation.OpenPaymeWallet(redirectUrl))
        }
    }

    /**
     * The order id is queued into the payload first; the loop exits only once a poll resolves a
     * status other than IN_PROGRESS.
     */
    private fun waitForPaymentResult() {
        viewModelScope.launch {
            putStateParam(KEY_ORDER_ID, invoiceId)
            while (state.value.processingStatus == ProcessingStatus.IN_PROGRESS) {
                pollPaymentStatus()
            }
        }
    }

    /**
     * The payload is sent as null when empty, otherwise with entries such as orderId and status.
     */
    fun reportPaymentResult(success: Boolean) {
        viewModelScope.launch {
            paymentRepository.reportPaymentResult(
                PaymentResultReportRequest(
                    operationType = PaymentResultReportRequest.OperationType.APS,
                    isSuccess = success,
                    acquiringType = null,
                    apsType = PaymentMethod.PAYME,
                    source = PaymentResultReportRequest.Source.APP,
                    payload = state.value.payload.takeIf(Map<String, String>::isNotEmpty),
                )
            )
        }
    }

    /**
     * Payload keys shared by the poll loop and the status mapping.
     */
    private companion object {
        const val KEY_ORDER_ID = "orderId"
        const val KEY_STATUS = "status"
    }
}
