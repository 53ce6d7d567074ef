/*
 * Groups events by send outcome, plus errors. Every list stays null unless it is set.
 */
package ru.telvolin.analytics.sdk2

internal data class SendingEventsResult(
    val sentWithSuccess: List<Event2>? = null,
    val sentWithFailure: List<Event2>? = null,
    val sentOverSized: List<Event2>? = null,
    val errors: List<Throwable>? = null
)
