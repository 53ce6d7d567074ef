/*
 * Map polyline: id, points as double pairs, colour, width, alpha, and style.
 */
package map.camera

data class Polyline(
    val id: String,
    val points: List<Pair<Double, Double>>,
    val color: Int,
    val width: Float,
    val alpha: Float,
    val polylineType: PolylineType = PolylineType.StraightLine
)
