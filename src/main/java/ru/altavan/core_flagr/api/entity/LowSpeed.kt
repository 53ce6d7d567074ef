package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Not a FlagrConfigValue itself; both zoom settings are required and non-null.
 */
data class LowSpeed(
    @c_2("large_pin")
    val largePin: ZoomEntity,
    @c_2("polygon")
    val polygon: ZoomEntity
)
