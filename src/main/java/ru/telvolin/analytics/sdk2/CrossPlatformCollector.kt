/*
 * Suspends while the session controller's cross-platform event flow emits, logging each event and
 * handing it to the tracker in arrival order.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class CrossPlatformCollector(private val owner: MaEventTracker) {
    suspend fun collect() {
        owner.sessionController.crossPlatformEvents().collect {
            Logger.v("MA_TRACKER", "On cross platform:${it}")
            owner.trackCrossPlatformEvent(it)
        }
    }
}
