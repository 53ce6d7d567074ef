/*
 * Immutable holder for the markers and polylines drawn on the map, both empty by default.
 */
package ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity

import map.camera.MapMarker
import map.camera.Polyline as Polyline2

data class MapState(
    val markers: List<MapMarker> = emptyList(),
    val polylines: List<Polyline2> = emptyList(),
)
