/*
 * Holds a latitude and longitude; each defaults to -1.0 when omitted.
 */
package ru.altavan.order_history_impl.presentation.screens.detailOrder.entity

data class MapCoordinates(
    val latitude: Double = -1.0,
    val longitude: Double = -1.0,
)
