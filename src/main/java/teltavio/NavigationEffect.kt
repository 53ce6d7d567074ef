/*
 * One-off effects: go back, or show a toast after a cell or button click.
 */
package teltavio

sealed class NavigationEffect {
    data object BackToComponents : NavigationEffect()
    data object ShowCellClickToast : NavigationEffect()
    data object ShowButtonClickToast : NavigationEffect()
}
