/*
 * One flake, whose positions are canvas fractions that SnowView changes on each tick.
 */
package app.snow

internal class Snowflake(
    val radius: Float,
    var relativePositionX: Float,
    var relativePositionY: Float,
    val horizontalSpeed: Float,
    val verticalSpeed: Float
)
