/*
 * Fans analytics calls out to a list of AnalyticsLogger instances, so callers hold one logger
 * while events and user identity reach every backend.
 */
package app.analytics

import analytics.AnalyticsLogger

// Forwards every call to each logger in turn.
class CompositeAnalyticsLogger(
    private val analyticsLoggers: List<AnalyticsLogger>
) : AnalyticsLogger {

    override suspend fun logEvent(event: String, parameters: Map<String, Any>) {
        // Loggers run in list order, one after another, with the same event and parameters; a
        // thrown exception ends the loop so later loggers miss the call, and an empty list makes
        // it a no-op.
        analyticsLoggers.forEach { it.logEvent(event, parameters) }
    }

    override suspend fun identify(
        userId: String,
        phoneNumber: String,
        fullName: String,
        email: String,
        isSystemAnimationEnabled: Boolean
    ) {
        analyticsLoggers.forEach {
            it.identify(
                userId,
                phoneNumber,
                fullName,
                email,
                isSystemAnimationEnabled
            )
        }
    }
}
