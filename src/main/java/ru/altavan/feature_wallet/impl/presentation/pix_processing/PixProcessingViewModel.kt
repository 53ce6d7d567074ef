/*
 * Drives a PIX top-up screen from payment creation through status polling to a result report. On
 * creation it starts collecting websocket payment confirmations into the bonus balance text, then
 * starts a payment. The payment comes either from a bonuses withdrawal, when pixData.isBepaid is
 * set, or from pixRepository. A started payment runs a PaymentTimer whose ticks poll the payment
 * status by internal id and update the countdown. Terminal statuses write a "status" entry into
 * the state payload, which reportPaymentResult later sends to paymentRepository. The timer,
 * pollingJob and the payload in state are shared by these coroutines.
 */
package ru.altavan.feature_wallet.impl.presentation.pix_processing

import timer.PaymentTimer
import androidx.lifecycle.viewModelScope
import websocket.WebsocketInteractor
import app.mvi.BaseViewModel
import app.result2.Result2
import app.subscription4.PaymentMethod
import data.bonuses.BonusesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import payment.api.PaymentApi
import pix.processing.PixProcessingState
import jallador.PixRepository
import java.math.BigDecimal
import ru.altavan.data_bonuses.api.entity.WithdrawalApsRequestBody
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse
import ru.altavan.feature_wallet.api.entity.PixProcessingData

/**
 * pixData supplies the amount and the isBepaid switch that picks the payment route and the apsType
 * reported at the end.
 */
class PixProcessingViewModel(
    private val pixData: PixProcessingData,
    private val pixRepository: PixRepository,
    private val websocketInteractor: WebsocketInteractor,
    private val bonusesRepository: BonusesApi,
    private val paymentRepository: PaymentApi,
) : BaseViewModel<PixProcessingState, Effect, PixProcessingEvent>(
    initialState = PixProcessingState()
) {

    /**
     * Holds the websocket confirmation collector, not the status polling; observeWebsocket
     * replaces it, and cancelPayment and finishPayment cancel it.
     */
    private var pollingJob: Job? = null
    /**
     * One timer instance serves every startTimer call and is cancelled on dismiss, on failure, on
     * fulfilment and in onCleared.
     */
    private val timer = PaymentTimer()

    init {
        startObserving()
    }

    /**
     * OnPaymentFailed goes through finishPayment, so it also reports a failed result, while
     * OnDismiss only closes the screen.
     */
    override fun onEvent(event: PixProcessingEvent) {
        when (event) {
            PixProcessingEvent.OnReplenish -> startPayment()
            PixProcessingEvent.OnCopyClicked -> copyPixLink()
            PixProcessingEvent.OnDismiss -> cancelPayment()
            PixProcessingEvent.OnHowItWorksClicked -> showSuccess()
            PixProcessingEvent.OnPaymentFailed -> finishPayment()
        }
    }

    private fun startPayment() {
        if (pixData.isBepaid) {
            startBepaidPayment()
            return
        }
        startPixPayment()
    }

    private fun startBepaidPayment() {
        viewModelScope.launch {
            // The amount passes through toLong before becoming a BigDecimal, so the withdrawal
            // request carries a whole-number value.
            val amount = BigDecimal.valueOf(pixData.amount.toLong())
            when (val result = bonusesRepository.requestWithdrawalAps(WithdrawalApsRequestBody(amount, PaymentMethod.BEPAID_PIX))) {
                is Result2.Success -> {
                    val response = result.data

                    // The response is built locally: the hash becomes the link, and both windows
                    // are 300 seconds. The internal id is null, so the tick loop never polls the
                    // status for this route.
                    val pixPayment = PixPaymentResponse(
                        pixLink = response.hash,
                        paymentInternalId = null,
                        amount = pixData.amount,
                        paymentStatus = PixPaymentResponse.PixPaymentStatus.CREATED,
                        paymentExpireTimeInSeconds = 5 * 60,
                        paymentLiveTimeInSeconds = 5 * 60,
                    )
                    updateState { it.copy(pixPayment = pixPayment) }
                    startTimer(5 * 60L)
                }

                is Result2.Error -> {
                    emitSideEffect(Effect.ShowError(result.message.orEmpty()))
                }
            }
        }
    }

    private fun startPixPayment() {
        viewModelScope.launch {
            // An error shows its message, or an empty string when the message is null, and no
            // timer is started.
            when (val response = pixRepository.createPixPayment(pixData.amount)) {
                is Result2.Error -> emitSideEffect(Effect.ShowError(response.message.orEmpty()))
                is Result2.Success -> {
                    val data = response.data
                    updateState { it.copy(pixPayment = data) }
                    // A payment already not found or failed at creation ends at once. Any other
                    // status starts the timer only when an expire time is present.
                    when (data.paymentStatus) {
                        PixPaymentResponse.PixPaymentStatus.PAYMENT_NOT_FOUND -> {
                            putExtra("status", "PaymentNotFound")
                            finishPayment()
                        }
                        PixPaymentResponse.PixPaymentStatus.FAILED -> {
                            putExtra("status", "Failed")
                            finishPayment()
                        }
                        else -> data.paymentExpireTimeInSeconds?.toLong()?.let { timeoutSeconds ->
                            startTimer(timeoutSeconds)
                        }
                    }
                }
            }
        }
    }

    private fun copyPixLink() {
        viewModelScope.launch {
            // Before any payment exists, the link is an empty string.
            val pixLink = state.value.pixPayment?.pixLink.orEmpty()
            emitSideEffect(Effect.OpenLink(pixLink))
        }
    }

    /**
     * Dismissal stops both the timer and the confirmation collector but sends no result report.
     */
    private fun cancelPayment() {
        viewModelScope.launch {
            timer.cancel()
            pollingJob?.cancel()
            emitSideEffect(Effect.Finish)
        }
    }

    private fun showSuccess() {
        viewModelScope.launch {
            emitSideEffect(Effect.OpenHowItWorks)
        }
    }

    /**
     * Every failure path, whether from the event or from a polled status, ends here and reports
     * success = false.
     */
    private fun finishPayment() {
        viewModelScope.launch {
            timer.cancel()
            pollingJob?.cancel()
            emitSideEffect(Effect.ShowPaymentError)
            reportPaymentResult(false)
        }
    }

    /**
     * The websocket collector is started before the payment request, so confirmations are
     * collected from the first moment.
     */
    private fun startObserving() {
        viewModelScope.launch {
            observeWebsocket()
            startPayment()
        }
    }

    private fun observeWebsocket() {
        // Cancelling first keeps at most one collector alive if this is called again.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            websocketInteractor.paymentConfirmations()
                .collectLatest { confirm ->
                    viewModelScope.launch {
                        // A confirmation without a balance clears the bonus text to an empty
                        // string.
                        updateState { it.copy(bonuses = confirm.balance?.formatForDisplay().orEmpty()) }
                    }
                }
        }
    }

    private fun startTimer(timeoutSeconds: Long) {
        viewModelScope.launch {
            // runExpireTimer and the collection of timerFlow run side by side; the outer job ends
            // only when both finish.
            coroutineScope {
                launch {
                    timer.runExpireTimer(timeoutSeconds.toInt())
                }

                launch {
                    // When timerFlow returns null, nothing is collected and the countdown never
                    // updates.
                    timer.timerFlow()?.collect { ticks ->
                        if (ticks <= 0L) {
                            timer.cancel()
                            emitSideEffect(Effect.Finish)
                            return@collect
                        }

                        // A payment with an internal id is polled on every tick. An error result is
                        // ignored and the next tick tries again.
                        val internalId = state.value.pixPayment?.paymentInternalId
                        val response = internalId?.let {
                            pixRepository.getPixPayment(
                                internalId = it
                            )
                        }

                        if (response is Result2.Success) {
                            val data = response.data
                            updateState { it.copy(pixPayment = data) }
                            when (data.paymentStatus) {
                                PixPaymentResponse.PixPaymentStatus.PAYMENT_NOT_FOUND -> {
                                    putExtra("status", "PaymentNotFound")
                                    finishPayment()
                                }
                                PixPaymentResponse.PixPaymentStatus.FAILED -> {
                                    putExtra("status", "Failed")
                                    finishPayment()
                                }
                                // Fulfilment reports success and stops the timer, but it emits no
                                // effect here.
                                PixPaymentResponse.PixPaymentStatus.FULFILLED -> {
                                    putExtra("status", "Fulfilled")
                                    reportPaymentResult(true)
                                    timer.cancel()
                                }
                                else -> Unit
                            }
                        }

                        // Progress is the remaining ticks over the payment's live time, for
                        // example 150 / 300 = 0.5. Without a payment, the divisor is 1000.
                        val progress = ticks.toFloat() / (state.value.pixPayment?.paymentLiveTimeInSeconds ?: 1000)
                        updateState { state ->
                            state.copy(
                                countdownProgress = progress,
                                countdownText = timer.formatTimeLeft(ticks)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The payload is copied before the write, and a repeated key overwrites the earlier value.
     */
    private fun putExtra(key: String, value: String) {
        viewModelScope.launch {
            val payload = state.value.payload.toMutableMap()
            payload[key] = value
            updateState { it.copy(payload = payload) }
        }
    }

    /**
     * The payload is sent as null when empty, and apsType follows the same isBepaid switch used to
     * start the payment.
     */
    fun reportPaymentResult(success: Boolean) {
        viewModelScope.launch {
            val request = PaymentResultReportRequest(
                operationType = PaymentResultReportRequest.OperationType.APS,
                isSuccess = success,
                acquiringType = null,
                apsType = if (pixData.isBepaid) PaymentMethod.BEPAID_PIX else PaymentMethod.PIX,
                source = PaymentResultReportRequest.Source.APP,
                payload = state.value.payload
                    .takeIf { it.isNotEmpty() }
            )
            paymentRepository.reportPaymentResult(request)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The timer is cancelled explicitly, while the viewModelScope coroutines are cancelled by
        // the lifecycle library when the ViewModel is cleared.
        timer.cancel()
    }

    companion object
}
