package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Only disabledFrom may be absent; the three zoom entries are non-null.
 */
data class Powerstations(
    @c_2("dot")
    val dot: ZoomEntity,
    @c_2("small_pin")
    val smallPin: ZoomEntity,
    @c_2("large_pin")
    val largePin: ZoomEntity,
    @c_2("disabled_from")
    val disabledFrom: Int?
)
