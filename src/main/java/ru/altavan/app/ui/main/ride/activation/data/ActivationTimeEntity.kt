/*
 * Gson-mapped timing settings, in seconds, for the spinner, the cancel step and card appearance.
 */
package ru.altavan.app.ui.main.ride.activation.data

import com.google.gson.annotations.SerializedName

data class ActivationTimeEntity(
    @SerializedName("spinner_timing")
    val spinnerTimingSeconds: Int,

    @SerializedName("cancel_timing")
    val cancelTimingSeconds: Int,

    @SerializedName("card_appereance")
    val cardAppereanceSeconds: Int
)
