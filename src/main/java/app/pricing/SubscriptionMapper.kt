/*
 * Maps subscription responses into view entities, turning either a whole list of available
 * subscriptions or one price period into what the UI shows.
 */
package app.pricing

import android.content.Context
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.PricePeriod

interface SubscriptionMapper {
    /**
     * This is a suspend function, while the single-period mapping below is not, so only this one
     * needs a coroutine. The output is a list of views built from the given subscriptions.
     */
    suspend fun mapAvailableSubscriptions(
        subscriptions: List<AvailableSubscriptionsResponse.Subscription>,
        context: Context
    ): List<AvailableSubscriptionsView>
    fun mapPricePeriod(pricePeriod: PricePeriod, context: Context): SubscriptionPeriodView
}
