/*
 * Gson model for a full offer: its external metric event, per-interaction metric actions and the
 * offer's template.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class OfferData (
    @SerializedName("extMetricData")
    val extMetricData: ExtMetricEvent,
    @SerializedName("metricData")
    val metricData: MetricData,
    @SerializedName("template")
    val template: OfferTemplate,
)
