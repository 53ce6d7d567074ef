/*
 * Chooses the single subscription period to show on the promo landing. It fetches the available
 * subscriptions, maps them, takes the price periods of the PLUS tier and picks one. A fetch error
 * is passed on with its message and status code. If no period can be chosen, it returns an error
 * with a null message.
 */
package subscription.promo

import android.app.Application
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_entities.DurationPeriod

class SubscriptionPeriodLoader(
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val availableSubscriptionsMapper: SubscriptionMapper,
) {

    suspend fun loadSubscriptionPeriod(
        subscriptionPromoLandingEntryPoint: SubscriptionPromoLandingEntryPoint?,
        durationPeriod: DurationPeriod?,
    ): Result2<SubscriptionPeriodView> {
        // On a fetch error the function returns at once, and no mapping or selection runs.
        val subscriptions: List<AvailableSubscriptionsView> = when (val result = subscriptionInteractor.getAvailableSubscriptions()) {
            is Result2.Success -> availableSubscriptionsMapper.mapAvailableSubscriptions(
                result.data,
                application.applicationContext
            )
            is Result2.Error -> return Result2.Error(result.message, result.statusCode)
        }
        // If there is no PLUS tier, or it has no price periods, this gives an empty list rather
        // than null. selectDefaultPeriod then receives that empty list.
        val subscriptionPeriods =
            subscriptions.firstOrNull { it.type == SubscriptionTier.PLUS }?.pricePeriods
                ?.map { availableSubscriptionsMapper.mapPricePeriod(it, application.applicationContext) }
                .orEmpty()
        // A deeplink may request a specific period; otherwise the interactor picks the default one
        val selectedPeriod = when (subscriptionPromoLandingEntryPoint) {
            SubscriptionPromoLandingEntryPoint.Deeplink -> {
                // If durationPeriod is null, this matches only a period whose own durationPeriod
                // is null. Otherwise it falls back to the default period.
                subscriptionPeriods.firstOrNull { it.durationPeriod == durationPeriod }
                    ?: subscriptionInteractor.selectDefaultPeriod(subscriptionPeriods)
            }
            else -> subscriptionInteractor.selectDefaultPeriod(subscriptionPeriods)
        }
        // A null selection becomes an error, so callers only ever get a non-null period on
        // success.
        return when (selectedPeriod) {
            null -> Result2.Error(null)
            else -> Result2.Success(selectedPeriod)
        }
    }

}
