/*
 * Inputs handed to the view model's onEvent; the fragment sends OnDismiss when its sheet is
 * removed or its activity finishes.
 */
package ru.altavan.feature_wallet.impl.presentation.pix_processing

sealed interface PixProcessingEvent {
    data object OnCopyClicked : PixProcessingEvent
    data object OnReplenish : PixProcessingEvent
    data object OnHowItWorksClicked : PixProcessingEvent
    data object OnDismiss : PixProcessingEvent
    data object OnPaymentFailed : PixProcessingEvent
}
