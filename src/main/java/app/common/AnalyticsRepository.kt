/*
 * Declares suspending analytics operations: session start and end reports, rate and subscription
 * flags, event logging, storage clearing and rate-flow steps.
 */
package app.common

interface AnalyticsRepository {
    suspend fun reportSessionStart()
    suspend fun reportSessionEnd()

    suspend fun setRateState(rateType: String, activated: Boolean)

    suspend fun setSubscriptionState(subsActivated: Boolean)
    suspend fun logEvent(event: String)

    suspend fun clearStorage()

    suspend fun startRateFlow()

    suspend fun completeRateFlow()

    suspend fun markPromptShown()
}
