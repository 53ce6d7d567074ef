package ru.altavan.data_ordering.api.entity

import java.util.Date
import s8.c_2

/**
 * Only utcValue has a default; differenceFromNowSeconds must always be passed, even as null.
 */
data class AbsoluteDateTime(
    @c_2("utcValue")
    val utcValue: Date? = null,

    @c_2("differenceFromNowSeconds")
    val differenceFromNowSeconds: Int?
)
