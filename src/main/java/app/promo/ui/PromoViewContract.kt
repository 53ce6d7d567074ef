package app.promo.ui

import androidx.lifecycle.z_2
import binding.BindingEffect
import app.payment.model.PaymentComponent
import app.payment.model4.PaymentResult
import promo3.ComponentType
import promo3.EventMetrics
import promo3.ExtMetricData
import resultstate.AutoPayInfo
import resultstate.ButtonType
import resultstate.ResultDataState
import resultstate.ResultInfoItem
import resultstate.ResultScreenModel
import resultstate.ResultScreenState

/**
 * Screen state is exposed only as read-only z_2 values; callers drive the screen through the
 * methods below.
 */
interface PromoViewContract {
    val offerState: z_2<ResultScreenModel>
    val paymentState: z_2<BindingEffect>
    val bnplState: z_2<PaymentResult>
    val subscriptionState: z_2<ResultScreenState>
    val paymentResult: z_2<ResultDataState>
    val isLoading: z_2<Boolean>
    val progress: z_2<Int>
    val items: z_2<List<PaymentComponent>>
    val bullets: z_2<List<ResultInfoItem>>
    val buttonText: z_2<String>
    val title: z_2<String>
    val bottomSheetState: z_2<AutoPayInfo>
    val isButtonVisible: z_2<Boolean>
    val isPromoEnabled: z_2<Boolean>

    fun onStart()
    fun onClose()
    fun retry()
    fun onButtonClick(buttonType: ButtonType)
    fun onBackPressed()
    fun sendMetric(metricData: EventMetrics, extMetricData: ExtMetricData)
    /**
     * Same as sendMetric, but extMetricData may be null when there is no extra data.
     */
    fun sendOptionalMetric(metricData: EventMetrics, extMetricData: ExtMetricData?)
    /**
     * Either or both of deeplink and link may be null.
     */
    fun trackComponentClick(
        componentType: ComponentType,
        metricData: EventMetrics,
        extMetricData: ExtMetricData?,
        deeplink: String?,
        link: String?
    )
}
