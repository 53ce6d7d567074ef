package ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet

sealed class SheetAction {

    data object OnFetch : SheetAction()

    /**
     * The id is nullable, so a click can carry no receipt.
     */
    data class OnReceiptClicked(val receiptId: String?) : SheetAction()

    data object OnHelpClicked : SheetAction()

    data object OnQrClicked : SheetAction()
}
