/*
 * Logs analytics for the subscription management screen. `logScreenView` loads the subscription
 * and the default card without forcing a refresh, derives the event parameters from them and sends
 * one `subs_manage_screen_view` event. `logEvent` passes any other event straight to the logger.
 */
package subscription.management

import analytics.AnalyticsLogger
import app.datetime.FeatureFlags
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

class SubscriptionManagementAnalytics(
    private val subscriptionInteractor: SubscriptionRepository2,
    private val subscriptionManagementInteractor: SubscriptionActiveChecker,
    private val cardInteractor: CardInteractor,
    private val analyticsLogger: AnalyticsLogger,
) {
    /**
     * With a value of 3 and a type named X this gives "3 X". A null period gives "null null".
     */
    private fun formatPeriod(period: DurationPeriod?): String {
        val value: Int? = period?.durationValue
        val type: String? = period?.durationType?.name
        return "$value $type"
    }

    suspend fun logScreenView(subscriptionId: String) {
        val res = subscriptionInteractor.getMySubscription(
            subscriptionId = subscriptionId,
            forceUpdate = false,
        )

        // Any non-Success result becomes a null subscription rather than an error, and that null
        // is still passed to `isActiveOrExpired`.
        val subs: UserSubscriptionsResponse.Subscription? = (res as? Result2.Success)?.data
        val isRenewal = subscriptionManagementInteractor.isActiveOrExpired(subs)
        // A missing price counts as 0.0, so the flag is false, and it is true only for exactly
        // 1.0.
        val subsPriceIsOneRub = (subs?.pricePeriod?.price?.value ?: 0.0) == 1.0
        val period = subs?.pricePeriod?.durationPeriod
        val periodStr = formatPeriod(period)
        val cardVD = cardInteractor.getDefaultCard(forceUpdate = false)
        // Every card result other than `NoCardViewData` counts as linked.
        val cardIsLinked = cardVD !is CardViewData.NoCardViewData

        // When the toggle is off, `listOfNotNull` drops the price pair, so that key is absent
        // rather than false.
        val params = listOfNotNull(
            "is_renewal" to isRenewal,
            if (FeatureFlags.MtsToggle.isEnabled()) {
                "subs_price_is_1_rub" to subsPriceIsOneRub
            } else null,
            "subs_period_v2" to periodStr,
            "card_is_linked" to cardIsLinked,
        ).toMap()

        analyticsLogger.logEvent("subs_manage_screen_view", params)
    }

    suspend fun logEvent(event: String, parameters: Map<String, Any>) {
        analyticsLogger.logEvent(event, parameters)
    }

    companion object
}
