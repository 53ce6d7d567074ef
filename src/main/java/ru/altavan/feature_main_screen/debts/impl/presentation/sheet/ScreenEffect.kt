/*
 * One-shot effects the debts presenter emits for the screen to act on, each a stateless singleton.
 */
package ru.altavan.feature_main_screen.debts.impl.presentation.sheet

sealed class ScreenEffect {
    data object Dismiss : ScreenEffect()
    data object ShowSelectCard : ScreenEffect()
    data object ShowPay : ScreenEffect()
    data object OpenReplenishScreen : ScreenEffect()
}
