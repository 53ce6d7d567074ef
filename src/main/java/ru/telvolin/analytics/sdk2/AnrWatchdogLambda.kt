/*
 * Wraps the listener's thread states in an event from the owner's factory, logs, then emits it as
 * a system event.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Being a suspend function type, an instance can be passed wherever a suspending lambda taking a
 * scope is expected.
 */
internal class AnrWatchdogLambda(private val owner: MaEventTracker, private val listener: ThreadsStates) :
        suspend (Scopes.Scope) -> Unit {
    override suspend fun invoke(scope: Scopes.Scope) {
        // The event is built before logging and only emitted afterwards
        val event = owner.systemEventFactory.createEvent(
            AnalyticsEvent.ThreadsStatesEvent(
                listener
            )
        )
        Logger.v("MA_ANR_WATCHDOG", "On ANR event")
        owner.emitSystemEvent(event)
    }
}
