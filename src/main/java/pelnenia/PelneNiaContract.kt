package pelnenia

import androidx.lifecycle.z_2
import app.payment.model4.PaymentResult
import toolitems.PaymentToolsRecyclerItem
import promo3.EventMetrics
import promo3.ExtMetricData

/**
 * The screen-facing contract: the view observes these streams and forwards lifecycle, click and
 * metric events.
 */
interface PelneNiaContract {

    val offers: z_2<List<PaymentToolsRecyclerItem>>
    val navigationState: z_2<PaymentResult?>
    val widgetVisible: z_2<Boolean>
    val deeplink: z_2<String>

    fun sendMetric(metric: EventMetrics, extMetric: ExtMetricData)
    /**
     * Reports at most once until resetState is called.
     */
    fun sendMetricOnce(metric: EventMetrics, extMetric: ExtMetricData)
    fun onItemClick(item: PaymentToolsRecyclerItem)
    fun onStart()
    fun onExit()
    fun onHide()
    fun resetState()
}
