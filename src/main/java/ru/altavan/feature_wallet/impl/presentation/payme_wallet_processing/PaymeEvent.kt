/*
 * Events sent to PaymeWalletProcessingViewModel; ElriVoContainerFragment sends OnFetchData from
 * onCreate.
 */
package ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing

sealed class PaymeEvent {
    data object OnFetchData : PaymeEvent()
    data object OnCloseClick : PaymeEvent()
    data object OnSuccessClick : PaymeEvent()
    data object OnFailClick : PaymeEvent()
}
