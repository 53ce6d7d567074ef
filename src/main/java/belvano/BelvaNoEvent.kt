package belvano

/**
 * User actions from the promo sheet, routed through BelvaNoViewModel.onEvent.
 */
sealed class BelvaNoEvent {

    data object OnCopyPromoClicked : BelvaNoEvent()

    data object OnCloseClicked : BelvaNoEvent()
}
