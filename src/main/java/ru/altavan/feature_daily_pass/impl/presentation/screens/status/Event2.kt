/*
 * Declares the events that SolteTiaStatusViewModel.onEvent receives.
 */
package ru.altavan.feature_daily_pass.impl.presentation.screens.status

sealed class Event {
    object ResumeEvent : Event()
}
