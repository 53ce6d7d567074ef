package contract

/**
 * One-time effects of the shapes debug screen; BackAction closes it.
 */
sealed class ShapesEffect {
    data object BackAction : ShapesEffect()
}
