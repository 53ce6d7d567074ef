package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Both flags are nullable. TariffOrderConfigInfo's default sets each to false.
 */
data class TariffOrderConfig(
    @c_2("isFakeWithMinutesOn")
    val isFakeWithMinutesOn: Boolean?,
    @c_2("isFakeOnFirstPlace")
    val isFakeOnFirstPlace: Boolean?
): FlagrConfigValue
