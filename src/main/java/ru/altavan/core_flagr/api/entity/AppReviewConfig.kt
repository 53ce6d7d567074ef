package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Both fields are nullable, so callers must handle null despite the defaults.
 */
data class AppReviewConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean? = false,
    @c_2("rates")
    val rates: List<Rate>? = listOf()
): FlagrConfigValue
