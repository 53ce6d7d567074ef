/*
 * Events the wallet screen passes to WalletViewModel.handleEvent. The container fragment sends
 * OnFetchPlaces once on creation and OnFetch on every resume; the rest carry no data or a single
 * payload.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView

sealed class WalletScreenAction {
    data object OnPullToRefresh : WalletScreenAction()

    data object OnFetchPlaces : WalletScreenAction()

    data object OnFetch : WalletScreenAction()

    data object OnReplenishButtonClick : WalletScreenAction()

    data object OnOperationsPaginationEndReached : WalletScreenAction()

    data class OnChipSelected(val chipName: String) : WalletScreenAction()

    data class OnCopyClick(val link: String) : WalletScreenAction()

    data object OnBackClick : WalletScreenAction()

    /**
     * Carries the whole tapped OperationView item, not an id.
     */
    data class OnOperationItemClick(val operationView: OperationView) : WalletScreenAction()
}
