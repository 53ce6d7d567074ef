package contract

/**
 * What the shapes debug screen shows: the figure kind picked in the first chip row and the corner
 * radius picked in the second, which only rounded figures read.
 */
data class ShapesState(
    val barShape: BarShape = BarShape.Rounded,
    val cornerRadius: CornerRadius? = CornerRadius.R12,
) {
    enum class BarShape {
        Circle,
        Rounded,
        Squircle,
    }

    enum class CornerRadius {
        R12,
        R16,
        R20,
        R24,
    }
}
