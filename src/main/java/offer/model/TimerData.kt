/*
 * Gson model for a timer: hasProgress is read from the hasLoader key and time from value, and all
 * four fields are strings.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class TimerData (
    @SerializedName("hasLoader")
    val hasProgress: String,
    @SerializedName("value")
    val time: String,
    @SerializedName("timeoutText")
    val timeoutText: String,
    @SerializedName("timerText")
    val timerText: String,
)
