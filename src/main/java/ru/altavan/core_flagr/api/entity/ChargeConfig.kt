package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Defaults descend 80, 50, 25, 10, but explicitly passed nulls replace them.
 */
data class ChargeConfig(
    @c_2("full_charge")
    val fullCharge: Int? = 80,
    @c_2("high_charge")
    val highCharge: Int? = 50,
    @c_2("medium_charge")
    val mediumCharge: Int? = 25,
    @c_2("low_charge")
    val lowCharge: Int? = 10
) : FlagrConfigValue
