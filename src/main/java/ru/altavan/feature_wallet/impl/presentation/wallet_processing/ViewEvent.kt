/*
 * Sealed set of events sent to a view model's onEvent. The replenish fragment sends Init from
 * onCreate. The other three are fail, success and close clicks.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_processing

sealed class ViewEvent {
    data object Init : ViewEvent()
    data object OnFailClick : ViewEvent()
    data object OnSuccessClick : ViewEvent()
    data object OnCloseClick : ViewEvent()
}
