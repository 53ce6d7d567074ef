/*
 * Holds three optional activation timings mapped by Gson from JSON keys.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * A key that is absent from the JSON leaves its field null.
 */
data class ActivationTimeConfig(
    @SerializedName(value = "spinner_timing")
    val spinnerTimingSeconds: Int?,
    @SerializedName(value = "cancel_timing")
    val cancelTimingSeconds: Int?,
    @SerializedName(value = "card_appereance")
    val cardAppereanceSeconds: Int?
) : FlagrConfigValue
