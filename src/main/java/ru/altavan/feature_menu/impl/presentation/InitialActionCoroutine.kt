package ru.altavan.feature_menu.impl.presentation

/**
 * Exclusive Offers tile. Emits [MenuAction.OpenBoostPromotion].
 */
internal suspend fun MenuViewModel.initialAction() {
    // Takes no arguments and reads no state, so every call sends this one intent.
    sendIntent(MenuAction.OpenBoostPromotion)
}
