package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Zero defaults apply only when an argument is omitted; an explicit null stays null.
 */
data class StatisticsResponse(
    @c_2("distance")
    val distance: Double? = 0.0,
    @c_2("kcal")
    val kcal: Double? = 0.0,
    @c_2("elapsedSeconds")
    val elapsedSeconds: Double? = 0.0,
    @c_2("tripCount")
    val tripCount: Int? = 0
)
