/*
 * Handles readiness updates: only on true does it log and start sending with retry, passing 1L;
 * false does nothing.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

// --- SendEventsLambda.kt ---
internal class SendEventsLambda(private val owner: EventsSender) {

    suspend operator fun invoke(isReady: Boolean) {
        if (isReady) {
            Logger.v(owner.tag, "Time to send events")
            owner.sendWithRetry(1L)
        }
    }
}
