/*
 * Defines the two actions the QR code screen sends to its view model.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.qr_code_screen

sealed class QrCodeScreenAction {
    data object OnFetch : QrCodeScreenAction()
    data object OnBackClick : QrCodeScreenAction()
}
