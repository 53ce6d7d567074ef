package ru.altavan.feature_main_screen.pb_promo.impl.presentation

/**
 * One-shot commands from the view model, handled in TelsaTiaScreen.
 */
internal sealed class TelsaTiaSideEffect {
    data object CloseSheet : TelsaTiaSideEffect()
}
