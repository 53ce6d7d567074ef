package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * All timings are seconds and nullable, so each may be absent independently.
 */
data class ActivationTimeConfig(
    @c_2(value = "spinner_timing")
    val spinnerTimingSeconds: Int?,
    @c_2(value = "cancel_timing")
    val cancelTimingSeconds: Int?,
    @c_2(value = "card_appereance")
    val cardAppereanceSeconds: Int?
) : FlagrConfigValue
