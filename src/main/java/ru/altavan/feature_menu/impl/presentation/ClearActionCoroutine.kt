package ru.altavan.feature_menu.impl.presentation

/**
 * Payments menu tile. Emits [MenuAction.OpenCards].
 */
internal suspend fun MenuViewModel.clearAction() {
    // Reads no state or arguments, so each call emits one intent.
    sendIntent(MenuAction.OpenCards)
}
