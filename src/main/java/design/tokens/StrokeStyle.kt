/*
 * Stores its own alpha separately from the alpha inside colorData.
 */
package design.tokens

class StrokeStyle(
    val colorData: ColorValue,
    val width: Float,
    val alpha: Float
)
