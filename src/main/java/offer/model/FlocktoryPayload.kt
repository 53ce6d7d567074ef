/*
 * Gson model pairing per-interaction metric actions with display template data for one payload.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class FlocktoryPayload (
    @SerializedName("metricData")
    val metricData: MetricData,
    @SerializedName("template")
    val template: TemplateData,
)
