/*
 * Runs a QPay payment screen. On creation it puts the bonus amount and invoice id into state,
 * emits a side effect that opens the redirect URL, then polls the invoice status about every ten
 * seconds while the processing status is IN_PROGRESS. Each status is mapped to a processing
 * status. A final status also writes a status string into the shared payload map and reports
 * success or failure through the payment API. Outcome events from the screen become navigation
 * side effects.
 */
package payment.qpay

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import app.subscription4.PaymentMethod
import data.qpay.QpayApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import payment.api.PaymentApi
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.data_qpay.api.entity.QpayStatusResponse.QpayPaymentStatus

/**
 * invoiceId is used both for every status request and as a payload entry; redirectUrl is only used
 * for the wallet side effect.
 */
class QpayPaymentViewModel(
    private val bonusesAmount: Int,
    private val redirectUrl: String,
    private val invoiceId: String,
    private val qpayRepository: QpayApi,
    private val paymentRepository: PaymentApi
) :
    BaseViewModel<QpayProcessingState, QpayNavigation, QpayOutcome>(QpayProcessingState()) {

    companion object {}

    /**
     * Each step here launches its own coroutine, so the polling loop starts without waiting for
     * the state updates above.
     */
    init {
        //Payments might take a while on the qpay side. Retry until a final state (fail/success) arrives
        viewModelScope.launch {
            updateState {
                copy(
                    bonuses = bonusesAmount.toString()
                )
            }
        }
        putPaymentInfo("invoiceId", invoiceId)

        // open the qpay redirect url
        navigateToRedirect()
        // start polling qpay payment status
        awaitFinalStatus()
    }


    /**
     * Copies the payload into a new map, so a repeated key overwrites the old value rather than
     * adding a second entry.
     */
    private fun putPaymentInfo(key: String, value: String) {
        viewModelScope.launch {
            val currentPayload = mutableState.value.payload.toMutableMap()
            currentPayload[key] = value
            updateState { copy(payload = currentPayload) }
        }
    }


    private fun sendActionB() = viewModelScope.launch {
        emitSideEffect(QpayNavigation.Home)
    }

    private fun sendActionA() = viewModelScope.launch {
        emitSideEffect(QpayNavigation.Back)
    }

    private fun sendActionC() = viewModelScope.launch {
        emitSideEffect(QpayNavigation.Close)
    }


    /**
     * Null, CREATED and any unlisted status map to IN_PROGRESS, which keeps polling going. The
     * three final cases return SUCCESS or FAIL and also record a status string and send a report.
     */
    private fun mapPaymentStatus(paymentStatus: QpayPaymentStatus?) = when (paymentStatus) {
        QpayPaymentStatus.CREATED -> QpayProcessingStatus.IN_PROGRESS
        QpayPaymentStatus.FULFILLED ->
            putPaymentInfo("status", "Fulfilled").let {
                reportPaymentResult(true)
                QpayProcessingStatus.SUCCESS
            }

        QpayPaymentStatus.INVOICE_NOT_FOUND ->
            putPaymentInfo("status", "InvoiceNotFound").let {
                reportPaymentResult(false)
                QpayProcessingStatus.FAIL
            }

        QpayPaymentStatus.FAILED ->
            putPaymentInfo("status", "Failed").let {
                reportPaymentResult(false)
                QpayProcessingStatus.FAIL
            }

        else -> QpayProcessingStatus.IN_PROGRESS
    }


    /**
     * The condition is checked only after a poll returns, so the loop ends after the ten-second
     * delay that follows a final status.
     */
    private fun awaitFinalStatus() = viewModelScope.launch {
        while(mutableState.value.processingStatus == QpayProcessingStatus.IN_PROGRESS)
            pollQpayStatus()
    }


    private fun navigateToRedirect() = viewModelScope.launch {
        emitSideEffect(QpayNavigation.OpenQpayWallet(redirectUrl))
    }

    /**
     * The status request is awaited, and its result applied, before the fixed 10 s wait, so only
     * one request is in flight at a time.
     */
    private suspend fun pollQpayStatus() {
        viewModelScope.launch {
            val response = qpayRepository.getPaymentStatus(invoiceId)
            // A result that is not Success leaves the status unchanged, so the next loop pass
            // retries.
            if (response is Result2.Success) {
                response.data.let { statusResponse ->
                    viewModelScope.launch  {
                        val processingStatus = mapPaymentStatus(statusResponse.status)
                        updateState { copy(processingStatus = processingStatus) }
                    }.join()
                }
            }
        }.join()
        delay(10000)
    }


    /**
     * Approved emits Back, Declined emits Home, and Cancelled emits Close.
     */
    override fun onEvent(event: QpayOutcome) {
        when (event) {
            QpayOutcome.Approved -> sendActionA()
            QpayOutcome.Declined -> sendActionB()
            QpayOutcome.Cancelled -> sendActionC()
        }
    }

    /**
     * The result of the report call is not checked. An empty payload is sent as null.
     */
    fun reportPaymentResult(isSuccess: Boolean) {
        viewModelScope.launch {
            val reportPaymentResultRequest = PaymentResultReportRequest(
                operationType = PaymentResultReportRequest.OperationType.APS,
                isSuccess = isSuccess,
                acquiringType = null,
                apsType = PaymentMethod.QPAY,
                source = PaymentResultReportRequest.Source.APP,
                payload = mutableState.value.payload.takeUnless { it.isEmpty() }
            )
            paymentRepository.reportPaymentResult(reportPaymentResultRequest)
        }
    }
}
