package ru.altavan.feature_subscription.boost.impl.change_to_boost.processing

/**
 * Events passed to SymeLixViewModel.onEvent; OnProcessSubscription is sent on every resume.
 */
sealed class ProcessingEvent {

    data object OnButtonClicked : ProcessingEvent()

    data object OnProcessSubscription : ProcessingEvent()
}
