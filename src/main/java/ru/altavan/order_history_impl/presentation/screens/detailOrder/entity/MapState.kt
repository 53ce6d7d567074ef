/*
 * Holds start and end points plus track points; the start must be passed, though it may be null.
 */
package ru.altavan.order_history_impl.presentation.screens.detailOrder.entity

data class MapState(
	val startLocation: MapCoordinates?,
	val endLocation: MapCoordinates? = null,
	val track: List<MapCoordinates> = listOf()
)
