package brabero.promotion

/**
 * Picks which of three layouts to show; BrabeRoPromotionState starts at Loading.
 */
enum class ScreenState {
    Loading,
    Content,
    Error
}
