/*
 * Sends a named analytics event for a subscription screen, with the screen name and a text form of
 * the subscription period as its parameters.
 */
package app.analytics2

import analytics.AnalyticsLogger
import ru.altavan.core_entities.DurationPeriod

class SubscriptionScreenTracker(private val analyticsLogger: AnalyticsLogger) {
    private fun formatPeriod(period: DurationPeriod?): String {
        // The string template joins the value and the type with a space, so a null period renders
        // as "null null".
        return "${period?.durationValue} ${period?.durationType}"
    }
    suspend fun logScreenEvent(
        eventName: String,
        screenName: String?,
        subscriptionPeriod: DurationPeriod?
    ) {
        screenName?.let { screenName1 ->
            analyticsLogger.logEvent(
                event = eventName,
                parameters = mapOf(
                    "name" to screenName1,
                    "subs_period" to formatPeriod(subscriptionPeriod)
                )
            )
        }

    }

    companion object

}
