/*
 * Pairs an SDK polygon, and an optional outline polyline, with an id, optional user data and an
 * alpha value.
 */
package ru.altavan.feature_map.impl.presentation.screens.map.gis.entity

import ru.alneria.sdk.map.Polygon
import ru.alneria.sdk.map.Polyline

internal data class GisPolygon(
    val id: String,
    val polygon: Polygon,
    val polyline: Polyline? = null,
    val userData: String?,
    val alpha: Int,
) {
    // Polygons are compared by id and alpha only
    override fun equals(other: Any?): Boolean {
        return (other as? GisPolygon)?.id == id && (other as? GisPolygon)?.alpha == alpha
    }

    override fun hashCode(): Int {
        // Hashes only the two fields equals checks, so polygons that compare equal always share a
        // hash.
        return id.hashCode() * 31 + alpha.hashCode()
    }
}
