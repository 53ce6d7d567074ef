/*
 * Actions the sheet's view model handles: the first fetch, and taps on receipt, help and QR.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet

sealed class SheetAction {

    data object OnFetch : SheetAction()

    data class ReceiptClicked(val receiptId: String?) : SheetAction()

    data object HelpClicked : SheetAction()

    data object QrClicked : SheetAction()
}
