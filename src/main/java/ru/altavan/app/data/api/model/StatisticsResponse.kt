/*
 * Holds trip totals; every field defaults to zero when unset.
 */
package ru.altavan.app.data.api.model

data class StatisticsResponse(
    val distance: Double = 0.0,
    val kcal: Double = 0.0,
    val elapsedSeconds: Double = 0.0,
    val tripCount: Int = 0
)
