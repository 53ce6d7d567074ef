/*
 * Loads the available subscriptions, maps them, keeps the MTS_PRIME tier and chooses one of its
 * mapped price periods. The chosen period is the one whose duration equals the tier's paid
 * duration period, otherwise the first. An error from the repository passes through with its
 * message and status code. Success can still carry null when the tier is absent or has no periods.
 */
package app.subscription.mapping

import android.app.Application
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import app.subscription4.SubscriptionTier

/*
выбирает период подписки MTS Prime после загрузки и маппинга доступных подписок
 */
class SubscriptionPeriodsLoader(
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val availableSubscriptionsMapper: SubscriptionMapper
) {

    suspend fun loadSubscriptionPeriods(): Result2<SubscriptionPeriodView?> {
        return when (val result = subscriptionInteractor.getAvailableSubscriptions()) {
            is Result2.Success -> {
                val availableSubscription =
                    availableSubscriptionsMapper.mapAvailableSubscriptions(result.data, application.applicationContext)
                        .find { it.type == SubscriptionTier.MTS_PRIME }
                val pricePeriod = availableSubscription?.pricePeriods
                    ?.map { availableSubscriptionsMapper.mapPricePeriod(it, application.applicationContext) }
                    .orEmpty()
                // For example, with periods of 1, 3 and 12 months and a paid duration of 3 months,
                // the 3-month period is chosen; with no match, the 1-month one; an empty list
                // gives null.
                val selected =
                    pricePeriod.find { it.durationPeriod == availableSubscription?.paidDurationPeriod }
                        ?: pricePeriod.firstOrNull()
                Result2.Success(data = selected)
            }
            is Result2.Error -> Result2.Error(result.message, result.statusCode)
        }
    }
}
