/*
 * Gson model for an external metric event; every field is a nullable string, so a missing key
 * leaves it null.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class ExtMetricEvent (
    @SerializedName("eventContent")
    val eventContent: String?,
    @SerializedName("eventContext")
    val eventContext: String?,
    @SerializedName("eventValue")
    val eventValue: String?,
    @SerializedName("filterName")
    val filterName: String?,
)
