/*
 * Holds three activation timings parsed by Gson from config JSON; ActivationUseCaseImpl falls back
 * to 10, 1 and 10.
 */
package ru.altavan.app.ui.main.activation.domain

import com.google.gson.annotations.SerializedName

data class ActivationTimeEntity(
    @SerializedName("spinner_timing")
    val spinnerTimingSeconds: Int,
    @SerializedName("cancel_timing")
    val cancelTimingSeconds: Int,
    @SerializedName("card_appereance")
    val cardAppereanceSeconds: Int

)
