package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Identifier must be non-null; both coordinates may be null.
 */
data class ActivationCancelBody(
    @c_2("Identifier")
    val Identifier: String,

    @c_2("LocationLat")
    val LocationLat: Double?,

    @c_2("LocationLng")
    val LocationLng: Double?
)
