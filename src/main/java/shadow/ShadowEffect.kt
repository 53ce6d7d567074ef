package shadow

/**
 * One-time effects of the shadow debug screen; Back closes it.
 */
sealed class ShadowEffect {
    data object Back : ShadowEffect()
}
