/*
 * Gson model with one optional metric action for each interaction: click, click during timer,
 * close and show; absent ones stay null.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class MetricData (
    @SerializedName("click")
    val click: MetricAction?,
    @SerializedName("clickDuringTimer")
    val clickDuringTimer: MetricAction?,
    @SerializedName("close")
    val close: MetricAction?,
    @SerializedName("show")
    val show: MetricAction?,
)
