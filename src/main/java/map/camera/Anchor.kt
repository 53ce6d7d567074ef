/*
 * Holds an anchor point as an x and y pair, each defaulting to 0.5f.
 */
package map.camera

data class Anchor(
    val x: Float = 0.5f,
    val y: Float = 0.5f
)
