/*
 * Holds four corner radii, each defaulting to 0f.
 */
package design.tokens

class CornerRadii(
    val topLeft: Float = 0f,
    val topRight: Float = 0f,
    val bottomRight: Float = 0f,
    val bottomLeft: Float = 0f
) {
    companion object {
        @JvmStatic
        fun uniform(cornerRadius: Float): CornerRadii {
            return CornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        }
    }
}
