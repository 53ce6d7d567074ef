package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Unlike the config classes, this does not implement FlagrConfigValue.
 */
data class Cities(
    @c_2("dot")
    val dot: ZoomEntity,
    @c_2("large_pin")
    val largePin: ZoomEntity,
    @c_2("polygon")
    val polygon: ZoomEntity
)
