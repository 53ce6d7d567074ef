package ru.altavan.core_flagr.api.entity

import s8.c_2

data class Transports(
    @c_2("dot")
    val dot: ZoomEntity,
    @c_2("small_pin")
    val smallPin: ZoomEntity,
    @c_2("large_pin")
    val largePin: ZoomEntity
)
