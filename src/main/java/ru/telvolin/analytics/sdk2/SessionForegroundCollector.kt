/*
 * Collects the lifecycle enabledFlow and passes each foreground flag to the session repository,
 * logging it first.
 */
package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.logger.Logger

internal class SessionForegroundCollector(private val sessionManager: SessionManager) {
    private class ForegroundEmitter(private val sessionManager: SessionManager) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            val flag = value
            Logger.v("MA_SESSION", "On new lifecycle isForeground:$flag")
            sessionManager.sessionRepository.setEnabled(flag)
        }
    }

    /**
     * Suspends for as long as the flow keeps emitting, so call it from a coroutine.
     */
    suspend fun collect() {
        sessionManager.lifecycle.enabledFlow
            .collect(ForegroundEmitter(sessionManager))
    }
}
