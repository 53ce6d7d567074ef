/*
 * Builds and sends analytics events for the subscription management screen. trackManageScreenView
 * fetches one subscription, derives four facts from it and from the default card, and logs them as
 * a single "subs_manage_screen_view" event. A failed fetch does not stop the event: the
 * subscription is treated as null and each flag takes its null fallback. logEvent forwards any
 * other event unchanged.
 */
package app.subscription.mapping

import analytics.AnalyticsLogger
import app.datetime.FeatureFlags
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

/*
  записывает аналитику для подписки
 */
public class ManageSubscriptionAnalytics(
    private val subscriptionInteractor: SubscriptionRepository2,
    private val cardInteractor: CardInteractor,
    private val analyticsLogger: AnalyticsLogger
) {

    companion object

    /**
     * A null period, or null fields inside it, render as "null" through the string template, so a
     * missing period is logged as "null null" rather than omitted.
     */
    private fun formatPeriod(period: DurationPeriod?): String = "${period?.durationValue} ${period?.durationType?.name}"

    private fun isActiveOrExpired(subscription: UserSubscriptionsResponse.Subscription?): Boolean {
        // A null subscription gives false because a null status matches neither Active nor
        // Expired.
        return subscription?.status == UserSubscriptionsResponse.Subscription.Status.Active ||
                subscription?.status == UserSubscriptionsResponse.Subscription.Status.Expired
    }

    suspend fun logEvent(event: String, parameters: Map<String, Any> = mapOf()) {
        analyticsLogger.logEvent(event, parameters)
    }

    suspend fun trackManageScreenView(subscriptionId: String) {
        // Any result that is not Success, such as an error, becomes null here instead of ending
        // the method.
        val subscription = (subscriptionInteractor.getMySubscription(subscriptionId, false) as? Result2.Success)?.data

        val isRenewal = isActiveOrExpired(subscription)
        // A missing price compares null with 1.0 and gives false.
        val subsPriceIsOne = subscription?.pricePeriod?.price?.value?.toDouble() == 1.0
        val subsPeriod = formatPeriod(subscription?.pricePeriod?.durationPeriod)
        val cardIsLinked = cardInteractor.getDefaultCard(false) !is CardViewData.NoCardViewData

        // When the toggle is off, the price entry becomes null and listOfNotNull drops it, so the
        // event carries three keys instead of four.
        val map = listOfNotNull(
            "is_renewal" to isRenewal,
            "subs_price_is_1_rub".takeIf { FeatureFlags.MtsToggle() }?.let { it to subsPriceIsOne },
            "subs_period_v2" to subsPeriod,
            "card_is_linked" to cardIsLinked,
        ).toMap()
        analyticsLogger.logEvent("subs_manage_screen_view", map)
    }
}
