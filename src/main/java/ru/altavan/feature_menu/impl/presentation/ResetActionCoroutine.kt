package ru.altavan.feature_menu.impl.presentation

/**
 * Premium menu tile. Emits [MenuAction.OpenBrabeRoPromotion].
 */
internal suspend fun MenuViewModel.resetAction() {
    // Reads no state, so every call emits this same single intent.
    sendIntent(MenuAction.OpenBrabeRoPromotion)
}
