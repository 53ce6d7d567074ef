package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Unlike the other configs here, this does not implement FlagrConfigValue, and its flag is
 * non-nullable.
 */
data class TakeChargeAvailabilityConfig(
    @c_2("beri_zaryad_state")
    val takeChargeAvailable: Boolean
)
