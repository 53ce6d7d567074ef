/*
 * Statistics for one bike, keyed by its identifier; fields map by property name.
 */
package ru.altavan.app.data.api.model

data class SocketStatisticResponse(
    val bikeIdentifier: String,
    val statistic: StatisticsResponse,
)
