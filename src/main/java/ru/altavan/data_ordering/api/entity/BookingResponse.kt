package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * The activity may be null, so callers must handle its absence.
 */
data class BookingResponse(
    @c_2("activity")
    val activity: ActivityResponse?
)
