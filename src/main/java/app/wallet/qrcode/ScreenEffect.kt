/*
 * Side effects sent from the view model; the only one requests back navigation.
 */
package app.wallet.qrcode

sealed class ScreenEffect {
    data object OnBackClick : ScreenEffect()
}
