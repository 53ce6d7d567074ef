/*
 * Declares the read-only outputs and the input calls of the promo payment screen. PromoViewModel
 * backs each output with a SingleLiveEvent, but exposing them here as LiveData keeps the view from
 * setting them.
 */
package payment.promo

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.model.PaymentComponent
import app.payment.model3.PayTextLinksState
import app.payment.model3.PaymentScreenInfo
import app.payment.model3.PaymentToolState
import app.payment.model4.PaymentResult
import java.math.BigDecimal
import promo3.EventMetrics
import promo3.ExtMetricData

/**
 * Contract describing the promo payment screen ViewModel.
 */
internal interface PromoViewModelContract {
    /**
     * Each value below is exposed as a LiveData stream for the screen to observe; the setters and
     * handlers further down are the only inputs.
     */
    val title: LiveData<String>
    val screenState: LiveData<PayTextLinksState>
    val confirmState: LiveData<PayError>
    val messageId: LiveData<Int>
    val amountInput: LiveData<String>
    val amountValue: LiveData<BigDecimal>
    val continueEnabled: LiveData<Boolean>
    val loadingFlag: LiveData<Boolean>
    val limitExceeded: LiveData<Boolean>
    val offerState: LiveData<PaymentComponent>
    val paymentSelection: LiveData<PaymentToolState>
    val dialogState: LiveData<PaymentResult>
    val promoInfo: LiveData<PaymentScreenInfo.LimitRangePaymentScreenInfo>
    val deeplink: LiveData<String>

    fun onPay()
    fun onStart()

    /**
     * Returns true when the back press was consumed and false when the caller should handle it.
     */
    fun handleBack(): Boolean

    fun onClose()

    fun sendMetric(metricData: EventMetrics, extMetricData: ExtMetricData)

    fun sendInitialMetric(metricData: EventMetrics, extMetricData: ExtMetricData)
    fun onLimitChanged(isMaxLimit: Boolean, isExceeded: Boolean)
    fun onScreenLeave()
    /**
     * Either deeplink or link may be null; a non-null deeplink takes precedence.
     */
    fun handleDeepLink(
        metricData: EventMetrics,
        extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
    )
    fun clearErrors()
    /**
     * Receives the raw text of the amount field, while setAmount receives the parsed value.
     */
    fun setAmountText(amount: String)
    fun setAmount(amount: BigDecimal)
}
