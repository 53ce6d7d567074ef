package ru.altavan.feature_menu.impl.presentation

/**
 * Bonus menu tile. Emits [MenuAction.OpenBonuses].
 */
internal suspend fun MenuViewModel.refreshAction() {
    // Reads no state or arguments, so each call emits one intent.
    sendIntent(MenuAction.OpenBonuses)
}
