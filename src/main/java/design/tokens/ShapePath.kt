/*
 * Pairs a path string with a fill color and an optional stroke; stroke may be null.
 */
package design.tokens

class ShapePath(
    val path: String,
    val fillColor: ColorValue,
    val stroke: StrokeStyle?
)
