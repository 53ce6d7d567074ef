/*
 * Sends analytics for the subscription management screen. The screen-view tracker loads the
 * subscription without forcing a refresh and checks the default card. It derives renewal,
 * one-ruble, period and linked-card values and logs them as a single event. The general logEvent
 * forwards other events after dropping null parameters.
 */
package subscription.tracking

import analytics.AnalyticsLogger
import app.datetime.FeatureFlags
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription

class ManageSubscriptionTracker(
    private val subscriptionInteractor: SubscriptionRepository2,
    private val cardInteractor: CardInteractor,
    private val analyticsLogger: AnalyticsLogger
) {

    suspend fun logEvent(event: String, parameters: Map<String, Any?> = emptyMap()) {
        // Nulls are filtered out before the assertion, so !! cannot throw here. For example, a=1
        // and b=null is sent as just a=1.
        analyticsLogger.logEvent(event, parameters.filterValues { it != null }.mapValues { it.value!! })
    }

    suspend fun trackSubscriptionManageView(subscriptionId: String) {
        // Any result other than Success gives a null subscription, and every derived value below
        // then falls back to false or "null null".
        val subscription = (subscriptionInteractor.getMySubscription(
            subscriptionId,
            forceUpdate =  false
        ) as? Result2.Success<Subscription>)?.data

        val isRenewal = subscription?.isActiveOrExpired ?: false
        // The value is compared as a Double, so a price value of 1.00 also counts as one ruble. A
        // missing price gives false.
        val isOneRub = subscription?.pricePeriod?.price?.value?.toDouble() == 1.0
        val subsPeriod = subscription?.pricePeriod?.durationPeriod.formatDurationPeriod()
        val cardIsLinked = cardInteractor.getDefaultCard(false) !is CardViewData.NoCardViewData

        // The one-ruble flag is included only while the toggle is enabled. Otherwise listOfNotNull
        // drops the null entry.
        val parameters = listOfNotNull(
            "is_renewal" to isRenewal,
            if (FeatureFlags.MtsToggle.isEnabled()) "subs_price_is_1_rub" to isOneRub else null,
            "subs_period_v2" to subsPeriod,
            "card_is_linked" to cardIsLinked,
        ).toMap()

        analyticsLogger.logEvent("subs_manage_screen_view", parameters)
    }

    /**
     * Builds the value and the type name separated by a space. For example, value 1 with a type
     * named MONTH gives "1 MONTH". A null period gives "null null".
     */
    private fun DurationPeriod?.formatDurationPeriod(): String {
        val value = this?.durationValue
        val type = this?.durationType?.name
        return "$value $type"
    }

    /**
     * Renewal is true for both Active and Expired statuses.
     */
    private val Subscription.isActiveOrExpired: Boolean
        get() = status == Subscription.Status.Active || status == Subscription.Status.Expired

    companion object
}
