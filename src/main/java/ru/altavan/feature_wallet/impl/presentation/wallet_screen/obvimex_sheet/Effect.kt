/*
 * Navigation requests the sheet can raise: open a QR code screen, a receipt by its optional URL,
 * or help.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet

import ru.altavan.feature_wallet.api.entity.QRCodeScreenArgument

sealed class Effect {

    data class OpenQrCode(
        val argument: QRCodeScreenArgument
    ) : Effect()

    data class OpenReceipt(val receiptUrl: String?) : Effect()

    data object OpenHelp : Effect()
}
