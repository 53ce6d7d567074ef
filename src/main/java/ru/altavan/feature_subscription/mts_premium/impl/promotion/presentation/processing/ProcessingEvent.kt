/*
 * Processing-screen events: the fragment sends OnProcessSubscription on each resume, while
 * ButtonClickEvent carries a success flag.
 */
package ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing

internal sealed class ProcessingEvent {
    data object OnProcessSubscription : ProcessingEvent()
    data class ButtonClickEvent(val success: Boolean) : ProcessingEvent()
}
