/*
 * Describes a polygon by its id, coordinate pairs, colors, alpha and border width.
 */
package map.camera

data class Polygon(
    val id: String,
    val points: List<Pair<Double, Double>>,
    val color: Int,
    val borderColor: Int,
    val alpha: Float,
    val borderWidth: Float
)
