/*
 * Wraps an SDK polygon with an optional outline, id, user data and alpha for map drawing.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.screens.map.gis.entity

import ru.alneria.sdk.map.Polygon
import ru.alneria.sdk.map.Polyline

data class GisPolygon(
    val id: String,
    val polygon: Polygon,
    val polyline: Polyline? = null,
    val userData: String?,
    val alpha: Int,
) {
    /**
     * Equality checks only id and alpha, so polygon, polyline and userData never affect
     * comparison.
     */
    override fun equals(other: Any?): Boolean =
        (other as? GisPolygon)?.id == id && (other as? GisPolygon)?.alpha == alpha

    override fun hashCode(): Int = id.hashCode() * 31 + alpha.hashCode()
}
