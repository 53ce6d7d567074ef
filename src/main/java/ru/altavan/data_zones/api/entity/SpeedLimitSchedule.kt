package ru.altavan.data_zones.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must handle a schedule lacking timing, flag or limit.
 */
data class SpeedLimitSchedule(
    @c_2("timing")
    val timing: String?,
    @c_2("isActive")
    val isActive: Boolean?,
    @c_2("speedLimitValue")
    val speedLimitValue: Long?
)
