package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Not a FlagrConfigValue itself; both ZoomEntity fields are required and non-null.
 */
data class RideRestricted(
    @field:c_2("large_pin")
    val largePin: ZoomEntity,
    @field:c_2("polygon")
    val polygon: ZoomEntity,
)
