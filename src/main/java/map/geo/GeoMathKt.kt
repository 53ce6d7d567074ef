/*
 * Supplies the angle math, in radians, for a ray-crossing point-in-polygon test. rayCrossesEdge
 * decides a single edge, either along a great circle or along a straight line in Mercator space,
 * and wrapToRange with positiveMod normalizes longitude offsets into a half-open range.
 */
package map.geo

import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.tan

/**
 * Checks whether the ray going south from the point crosses the edge from (aLat, 0) to (bLat, bLng);
 * longitudes are relative to the edge's start.
 */
internal fun rayCrossesEdge(
    aLat: Double,
    bLat: Double,
    bLng: Double,
    pLat: Double,
    pLng: Double,
    useGeodesic: Boolean,
): Boolean {
    // Only points between the edge's longitudes go on: 0 ≤ pLng < bLng for an eastward edge, or
    // bLng ≤ pLng < 0 for a westward one.
    if (pLng >= 0 && pLng >= bLng) return false
    if (pLng < 0 && pLng < bLng) return false
    // Points at or below the south pole, edges that touch a pole, and edges whose offset is -π
    // never count as crossed.
    if (pLat <= -PI / 2) return false
    if (aLat <= -PI / 2 || aLat >= PI / 2 || bLat <= -PI / 2 || bLat >= PI / 2) return false
    if (bLng <= -PI) return false

    // x is the straight-line latitude at the point's longitude, so aLat=0, bLat=0.2, bLng=0.4 and
    // pLng=0.1 give x=0.05.
    val x: Double = (bLat * pLng + aLat * (bLng - pLng)) / bLng
    if (aLat >= 0.0 && bLat >= 0.0 && pLat < x) return false
    if (aLat <= 0.0 && bLat <= 0.0 && pLat >= x) return true
    if (pLat >= PI / 2) return true

    // The geodesic case compares tangents of latitude, interpolated with sines of the longitude
    // offsets.
    if (useGeodesic) {
        val y: Double = tan(aLat)
        val lat: Double = tan(pLat)
        val z: Double = tan(bLat)
        return lat >= (y * sin(bLng - pLng) + z * sin(pLng)) / sin(bLng)
    } else {
        val y: Double = mercatorY(aLat)
        val lat = mercatorY(pLat)
        val z = mercatorY(bLat)
        return lat >= (y * (bLng - pLng) + z * pLng) / bLng
    }
}

/**
 * Computes ln(tan(lat/2 + π/4)), which is 0 at the equator and grows without bound toward the
 * poles.
 */
fun mercatorY(lat: Double): Double {
    val latAdjusted = lat * 0.5 + PI / 4
    val mercator = tan(latAdjusted)
    return ln(mercator)
}

/**
 * Values already in [min, max) come back unchanged. Others shift by whole periods, so 4.0 in [-π,
 * π) becomes about -2.283.
 */
fun Double.wrapToRange(min: Double, max: Double): Double {
    if (this >= min && this < max) return this
    return positiveMod(this - min, max - min) + min
}

/**
 * Kotlin's % keeps the dividend's sign, so adding m and reducing again gives a result in [0, m)
 * for positive m; for example, -1 mod 3 gives 2.
 */
fun positiveMod(x: Double, m: Double): Double {
    val r = x % m
    return (r + m) % m
}
