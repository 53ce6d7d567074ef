/*
 * Declares what a promo result screen can observe and what it can ask for. Fourteen read-only
 * LiveData streams carry screen models, payment and subscription states, loading and progress,
 * lists, texts and visibility flags out to the view. The methods carry lifecycle events, retries,
 * button and back presses, and analytics events in.
 */
package app.promo.ui

import androidx.lifecycle.LiveData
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
 * Screen state is exposed only as read-only LiveData values; callers drive the screen through the
 * methods below.
 */
interface PromoViewContract {
    val offerState: LiveData<ResultScreenModel>
    val paymentState: LiveData<BindingEffect>
    val bnplState: LiveData<PaymentResult>
    val subscriptionState: LiveData<ResultScreenState>
    val paymentResult: LiveData<ResultDataState>
    val isLoading: LiveData<Boolean>
    val progress: LiveData<Int>
    val items: LiveData<List<PaymentComponent>>
    val bullets: LiveData<List<ResultInfoItem>>
    val buttonText: LiveData<String>
    val title: LiveData<String>
    val bottomSheetState: LiveData<AutoPayInfo>
    val isButtonVisible: LiveData<Boolean>
    val isPromoEnabled: LiveData<Boolean>

    fun onStart()
    fun onClose()
    fun retry()
    fun onButtonClick(buttonType: ButtonType)
    fun onBackPressed()
    fun sendMetric(metricData: EventMetrics, extMetricData: ExtMetricData)
    /**
     * Unlike sendMetric, the extra metric data may be null here.
     */
    fun sendOptionalMetric(metricData: EventMetrics, extMetricData: ExtMetricData?)
    /**
     * The component type comes with its metric data and with a deeplink and a link, either of
     * which may be null.
     */
    fun trackComponentClick(
        componentType: ComponentType,
        metricData: EventMetrics,
        extMetricData: ExtMetricData?,
        deeplink: String?,
        link: String?
    )
}
