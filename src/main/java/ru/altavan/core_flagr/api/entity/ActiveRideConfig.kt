package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Kilometres stay hidden unless the flag turns them on.
 */
data class ActiveRideConfig(
    @c_2("showKilometers")
    val showKilometers: Boolean
) : FlagrConfigValue
