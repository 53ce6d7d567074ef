package contract

/**
 * Taps on the shapes debug screen.
 */
sealed class ShapesEvent {
    data object BackClick : ShapesEvent()
    data class BarSelected(val barShape: ShapesState.BarShape) : ShapesEvent()
    data class StyleSelected(val cornerRadius: ShapesState.CornerRadius) : ShapesEvent()
}
