/*
 * Pairs an SDK map marker with its string id and optional user data.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.gis.entity

import ru.alneria.sdk.map.Marker

internal data class GisMarker(
    val id: String,
    val marker: Marker,
    val userData: String?,
)
