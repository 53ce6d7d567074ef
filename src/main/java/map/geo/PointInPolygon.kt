/*
 * Tests whether a coordinate lies inside a polygon by walking its edges in order, starting with
 * the closing edge from the last vertex back to the first. Each edge is passed to rayCrossesEdge
 * after converting degrees to radians and re-basing longitudes on the edge's start.
 */
package map.geo

import kotlin.math.PI
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng

object PointInPolygon {
    /**
     * Counts how many polygon edges a ray from the point crosses; an odd count means inside.
     */
    fun isPointInPolygon(
        latitude: Double,
        longitude: Double,
        polygon: List<LatLng>,
        geodesic: Boolean,
    ): Boolean {
        val vertexCount = polygon.size
        // An empty polygon contains no point.
        if (vertexCount == 0) return false

        val px = Math.toRadians(latitude)
        val py = Math.toRadians(longitude)

        // Starting from the last vertex makes the first edge tested the closing one, running from
        // the last vertex to the first.
        val previous = polygon.last()
        var pxn = Math.toRadians(previous.latitude)
        var pyn = Math.toRadians(previous.longitude)

        var aboveCount = 0

        var i = 0
        while (i < vertexCount) {
            val current = polygon[i]
            // q is the point's longitude relative to the edge start, wrapped into [-π, π) so that
            // edges crossing the antimeridian still compare correctly.
            val q = (py - pyn).wrapToRange(-PI, PI)

            // A point that coincides with a vertex counts as inside.
            if (px == pxn && q == 0.0) return true

            val x = Math.toRadians(current.latitude)
            val y = Math.toRadians(current.longitude)

            if (rayCrossesEdge(pxn, x, (y - pyn).wrapToRange(-PI, PI), px, q, geodesic)) {
                aboveCount++
            }

            // The current vertex becomes the start of the next edge.
            pxn = x
            pyn = y

            i++
        }

        return aboveCount and 1 != 0
    }
}
