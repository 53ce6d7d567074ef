/*
 * Screen phases: Loading until the QR bitmap exists, then Content.
 */
package app.wallet.qrcode

enum class ScreenState {
    Loading,
    Content
}
