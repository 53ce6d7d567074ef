/*
 * Navigation targets for the wallet processing flow; only OpenPaymeWallet carries data, a redirect
 * URL.
 */
package ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing

sealed class PaymeNavigation {
    data class OpenPaymeWallet(val redirectUrl: String) : PaymeNavigation()
    object Refresh : PaymeNavigation()
    object Finish : PaymeNavigation()
    object Dismiss : PaymeNavigation()
}
