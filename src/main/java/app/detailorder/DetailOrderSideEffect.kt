package app.detailorder

/** What the order destination's view model asks its screen to do. */
sealed interface DetailOrderSideEffect {
    /** Leave the order destination. */
    data object Finish : DetailOrderSideEffect
}
