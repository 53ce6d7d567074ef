/*
 * Loads the available subscriptions, maps them with the application context, and returns one price
 * period of the MTS_PRIME tier. The period is chosen in two steps: first the one whose duration
 * equals the tier's paid duration, otherwise whatever the repository's default selection returns.
 * A failed load passes on only its status code.
 */
package subscription.premium

import android.app.Application
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView

class PeriodLoader(
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val availableSubscriptionsMapper: SubscriptionMapper
) {

    suspend fun loadPrimePeriod(): Result2<SubscriptionPeriodView> {
        val subs = when (val result = subscriptionInteractor.getAvailableSubscriptions()) {
            is Result2.Error -> {
                // The message is set to null and only the status code is carried over from the
                // failed load.
                return Result2.Error(message = null, statusCode = result.statusCode)
            }
            is Result2.Success -> {
                availableSubscriptionsMapper.mapAvailableSubscriptions(result.data, application.applicationContext)
            }
        }

        // Get prime subscription
        val availableSubscription = subs.firstOrNull { it.type == SubscriptionTier.MTS_PRIME }
        // If no MTS_PRIME tier is present, periods is empty and selectDefaultPeriod receives an
        // empty list.
        val periods = availableSubscription?.pricePeriods
            ?.map { availableSubscriptionsMapper.mapPricePeriod(it, application.applicationContext) }
            .orEmpty()
        // Get period by paid duration, otherwise let the interactor pick one
        val defPeriod = periods.firstOrNull {
            it.durationPeriod == availableSubscription?.paidDurationPeriod
        } ?: subscriptionInteractor.selectDefaultPeriod(periods)

        // A null period from both steps becomes an error with neither a message nor a status code.
        return if (defPeriod != null) {
            Result2.Success(data = defPeriod)
        } else {
            Result2.Error(message = null, statusCode = null)
        }
    }

}
