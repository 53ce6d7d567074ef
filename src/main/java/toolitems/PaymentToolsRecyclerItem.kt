package toolitems

import app.payment.method.PaymentMethod
import promo3.EventMetrics
import promo3.ExtMetricData

/**
 * A row of the payment tools list: a payment tool, or the promo offer shown first.
 */
sealed class PaymentToolsRecyclerItem {

    class Tool(val paymentMethod: PaymentMethod) : PaymentToolsRecyclerItem()

    /**
     * Built from the promo component of an offer; internalId is the offer's own id.
     */
    class Offer(
        val title: String?,
        val body: String?,
        val buttonActionText: String?,
        val rightImageUrl: String?,
        val backgroundColor: String?,
        val backgroundColors: List<String>?,
        val metricData: EventMetrics,
        val extMetricData: ExtMetricData,
        val deeplink: String?,
        val link: String?,
        val internalId: String,
    ) : PaymentToolsRecyclerItem()
}
