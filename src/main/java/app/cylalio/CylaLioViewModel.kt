/*
 * Runs a bonus withdrawal for the BEPAID_CYLALIO payment method. On creation it requests the
 * withdrawal, and on success it asks the screen to redirect to the returned URL. It then waits for
 * a matching websocket notification while a five-minute timer runs. Whichever ends first sets the
 * processing state to success or error and reports the outcome to the payment API. Back and close
 * actions cancel both jobs and forward a navigation event.
 */
package app.cylalio

import app.mvi.BaseViewModel
import app.result2.Result2
import app.subscription4.PaymentMethod
import websocket.WebsocketInteractor
import androidx.lifecycle.viewModelScope
import data.bonuses.BonusesApi
import java.math.BigDecimal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import payment.api.PaymentApi
import ru.altavan.base_websocket.api.entity.WebSocketApsWithdrawNotification
import ru.altavan.data_bonuses.api.entity.WithdrawalApsRequestBody
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument

class CylaLioViewModel(
    private val argument: CylaLioProcessingArgument,
    private val bonusesRepository: BonusesApi,
    private val websocketInteractor: WebsocketInteractor,
    private val paymentRepository: PaymentApi,
) : BaseViewModel<CylaLioProcessingState, ScreenEvent, ScreenAction>(CylaLioProcessingState()) {

    /**
     * The timer and the listener are kept in fields so each one can cancel the other and back,
     * close or clearing can cancel both; starting either one again first cancels the earlier job.
     */
    private var timeoutJob: Job? = null
    private var notificationJob: Job? = null

    init {
        initialize()
    }

    private fun cancelJobs() {
        timeoutJob?.cancel()
        notificationJob?.cancel()
    }

    private fun requestWithdrawal() {
        viewModelScope.launch {
            val requestBody = WithdrawalApsRequestBody(
                value = BigDecimal.valueOf(argument.bonusesAmount.toInt().toLong()),
                typeAPS = PaymentMethod.BEPAID_CYLALIO
            )
            val result = bonusesRepository.requestWithdrawalAps(withdrawalApsRequestBody = requestBody)

            when (result) {
                is Result2.Success -> {
                    // A null success URL is replaced here, so the redirect event is still sent.
                    val url = result.data.successUrl.orEmpty()
                    emitSideEffect(ScreenEvent.TryRedirect(url))
                    // The listener and the timer start only after the request succeeds. An error
                    // result starts neither, so that path sends no payment report.
                    observeNotifications()
                    startTimeoutJob()
                    updateState { copy(processingState = CylaLioProcessingState.ProcessingState.Processing) }
                }

                is Result2.Error -> updateState {
                    copy(
                        processingState = CylaLioProcessingState.ProcessingState.Error(
                            result.message,
                            false
                        )
                    )
                }
            }
        }
    }

    private fun initialize() {
        // This launches its own coroutine, so the bonus amount reaches the state without waiting
        // for the withdrawal response.
        requestWithdrawal()
        viewModelScope.launch {
            updateState {
                copy(
                    bonusesAmount = argument.bonusesAmount
                )
            }
        }
    }

    private fun onBackClick() {
        cancelJobs()
        viewModelScope.launch {
            emitSideEffect(ScreenEvent.OnBackClick)
        }
    }

    private fun onCloseClick() {
        cancelJobs()
        viewModelScope.launch {
            emitSideEffect(ScreenEvent.OnCloseClick)
        }
    }

    private fun observeNotifications() {
        notificationJob?.cancel()
        notificationJob = viewModelScope.launch {
            websocketInteractor.observeApsWithdrawNotifications().collectLatest { notification: WebSocketApsWithdrawNotification ->
                if (notification.apsType == PaymentMethod.BEPAID_CYLALIO) {
                    // The timeout is stopped so it cannot later overwrite this result with an
                    // error and send a second, failed report.
                    timeoutJob?.cancel()
                    // A null success flag counts as failure, both here and in the report. This
                    // error passes true as its second argument, while the timeout and request
                    // errors pass false.
                    val processingState = if (notification.success == true) {
                        CylaLioProcessingState.ProcessingState.Success
                    } else {
                        CylaLioProcessingState.ProcessingState.Error(null, true)
                    }

                    updateState {
                        copy(
                            processingState = processingState
                        )
                    }

                    reportPaymentResult(notification.success ?: false)
                }
            }
        }
    }

    private fun startTimeoutJob() {
        timeoutJob?.cancel()
        timeoutJob = viewModelScope.launch {
            delay(300000L) // 5 минут
            updateState {
                copy(processingState = CylaLioProcessingState.ProcessingState.Error(null, false))
            }
            // This also cancels the coroutine that is running it. The report below still goes out
            // because reportPaymentResult does not suspend and starts a fresh coroutine in
            // viewModelScope.
            cancelJobs()
            reportPaymentResult(false)
        }
    }

    override fun handleEvent(event: ScreenAction) {
        when (event) {
            ScreenAction.OnBackClick -> onBackClick()
            ScreenAction.OnCloseClick -> onCloseClick()
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelJobs()
    }

    /**
     * This is fire-and-forget: the API's reply is ignored, and each call sends a separate report.
     */
    fun reportPaymentResult(isSuccess: Boolean) {
        viewModelScope.launch {
            paymentRepository.reportPaymentResult(
                reportModel = PaymentResultReportRequest(
                    PaymentResultReportRequest.OperationType.APS,
                    isSuccess,
                    null,
                    PaymentMethod.BEPAID_CYLALIO,
                    PaymentResultReportRequest.Source.APP,
                    null,
                )
            )
        }
    }
}
