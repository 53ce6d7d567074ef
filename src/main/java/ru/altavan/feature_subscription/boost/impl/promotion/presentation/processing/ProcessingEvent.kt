/*
 * Inputs to the processing view model: start processing, or a button click with a success flag.
 */
package ru.altavan.feature_subscription.boost.impl.promotion.presentation.processing

internal sealed class ProcessingEvent {
    data object OnProcessSubscription : ProcessingEvent()
    data class OnButtonClick(val isSuccess: Boolean) : ProcessingEvent()
}
