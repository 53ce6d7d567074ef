/*
 * One-off results the wallet screen reacts to: navigation targets, a link to copy, an operation to
 * open, or an error message to show.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView

sealed class WalletScreenEffect {
    /**
     * Effects without a payload are singleton objects.
     */
    object NavigateBack : WalletScreenEffect()

    object OpenReplenishment : WalletScreenEffect()

    object OpenPlacesMap : WalletScreenEffect()

    object OpenSupport : WalletScreenEffect()

    data class CopyLink(val link: String) : WalletScreenEffect()

    data class OpenOperationObvimex(val operationView: OperationView) : WalletScreenEffect()

    data class ShowErrorMessage(val message: String) : WalletScreenEffect()
}
