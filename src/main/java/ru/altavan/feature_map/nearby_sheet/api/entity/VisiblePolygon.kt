/*
 * Carries the corner points of a visible map area as a Parcelable value.
 */
package ru.altavan.feature_map.nearby_sheet.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.data_transports.api.entity.MapCoordinatesModel

/**
 * Parcelize generates the Parcelable code, and the default is an empty point list.
 */
@Parcelize
data class VisiblePolygon(
    val polygonPoints: List<MapCoordinatesModel> = emptyList()
) : Parcelable
