/*
 * Declares what the payment tools screen observes and calls: LiveData for the list, the navigation
 * result, widget visibility and deeplinks, plus the start, exit, hide, reset, click and metric
 * hooks that PelneNiaViewModel implements.
 */
package pelnenia

import androidx.lifecycle.LiveData
import app.payment.model4.PaymentResult
import toolitems.PaymentToolsRecyclerItem
import promo3.EventMetrics
import promo3.ExtMetricData

interface PelneNiaContract {

    val offers: LiveData<List<PaymentToolsRecyclerItem>>
    val navigationState: LiveData<PaymentResult?>
    val widgetVisible: LiveData<Boolean>
    val deeplink: LiveData<String>

    fun sendMetric(metric: EventMetrics, extMetric: ExtMetricData)
    fun sendMetricOnce(metric: EventMetrics, extMetric: ExtMetricData)
    fun onItemClick(item: PaymentToolsRecyclerItem)
    fun onStart()
    fun onExit()
    fun onHide()
    fun resetState()
}
