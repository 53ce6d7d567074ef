package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Unlike the sibling configs, both fields are non-null and always hold a value.
 */
data class CyviRioPromotionAvailableFlagConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean,
    @c_2("promoPackMinutes")
    val promoPackMinutes: Int,
) : FlagrConfigValue
