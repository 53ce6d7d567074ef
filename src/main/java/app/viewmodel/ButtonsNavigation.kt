/*
 * Two one-off navigation outcomes: a click toast, or going back.
 */
package app.viewmodel

sealed class ButtonsNavigation {
    data object ShowButtonClickToast : ButtonsNavigation()
    data object BackToComponents : ButtonsNavigation()
}
