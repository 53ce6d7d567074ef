package payment.promo

import androidx.lifecycle.z_2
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
interface PromoViewModelContract {
    /**
     * Each value below is exposed as a z_2 stream for the screen to observe; the setters and
     * handlers further down are the only inputs.
     */
    val title: z_2<String>
    val screenState: z_2<PayTextLinksState>
    val confirmState: z_2<PayError>
    val messageId: z_2<Int>
    val amountInput: z_2<String>
    val amountValue: z_2<BigDecimal>
    val continueEnabled: z_2<Boolean>
    val loadingFlag: z_2<Boolean>
    val limitExceeded: z_2<Boolean>
    val offerState: z_2<PaymentComponent>
    val paymentSelection: z_2<PaymentToolState>
    val dialogState: z_2<PaymentResult>
    val promoInfo: z_2<PaymentScreenInfo.LimitRangePaymentScreenInfo>
    val deeplink: z_2<String>

    fun onPay()
    fun onStart()

    /**
     * Returns true when the back press was handled here, false to leave it to the caller.
     */
    fun handleBack(): Boolean

    fun onClose()

    fun sendMetric(metricData: EventMetrics, extMetricData: ExtMetricData)

    fun sendInitialMetric(metricData: EventMetrics, extMetricData: ExtMetricData)
    fun onLimitChanged(isMaxLimit: Boolean, isExceeded: Boolean)
    fun onScreenLeave()
    /**
     * When both deeplink and link are given, deeplink is used and link is ignored; when both are
     * null, only the metrics are sent.
     */
    fun handleDeepLink(
        metricData: EventMetrics,
        extMetricData: ExtMetricData,
        deeplink: String?,
        link: String?,
    )
    fun clearErrors()
    /**
     * Raw text from the input field, kept apart from the parsed value given to setAmount.
     */
    fun setAmountText(amount: String)
    fun setAmount(amount: BigDecimal)
}
