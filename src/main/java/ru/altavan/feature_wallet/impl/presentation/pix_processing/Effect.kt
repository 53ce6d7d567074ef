/*
 * Sealed set of one-off actions: finishing, opening a link or the how-it-works view, and showing
 * an error.
 */
package ru.altavan.feature_wallet.impl.presentation.pix_processing

sealed class Effect {
    data object Finish : Effect()
    class OpenLink(val link: String) : Effect()
    data object OpenHowItWorks : Effect()
    class ShowError(val message: String) : Effect()
    data object ShowPaymentError : Effect()
}
