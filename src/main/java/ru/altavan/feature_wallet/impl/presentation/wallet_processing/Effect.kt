/*
 * Sealed set of outcomes: finish, finish to one of two screens, or open a redirect URL that may be
 * null.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_processing

sealed class Effect {
    data object Finish : Effect()
    data class OpenAps(val redirectUrl: String?) : Effect()
    data object FinishToReplenishScreen : Effect()
    data object FinishToWalletScreen : Effect()
}
