/*
 * Parcelable outline of a visible map area, passed through fragment arguments; defaults to no
 * points.
 */
package ru.altavan.feature_main_screen.nearby_sheet.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.altavan.core_location.api.entity.MapCoordinates

@Parcelize
data class VisiblePolygon(
    val polygonPoints: List<MapCoordinates> = emptyList(),
) : Parcelable
