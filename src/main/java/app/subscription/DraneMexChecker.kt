/*
 * Reads the user's subscriptions, takes the first active one whose code is
 * SubscriptionTier.MTS_PRIME, and derives from it the billing period, a date, the freeze stage and
 * a formatted price. getDraneMexStatus sorts that subscription into a stage. isPremiumFrozen and
 * isFreezeAllowed check that stage against the enabled flags of BrabeRoFreezeConfig, and
 * isPremiumFrozen also reads a stored counter. requestDefrost does its own search for a frozen
 * subscription and passes its id to unfreezePremium. Nothing is cached, so every call queries the
 * repositories again.
 */
package app.subscription

import app.datastore.AppDataStore
import app.pricing.DraneMexRepository
import app.result2.Result2
import app.subscription4.SubscriptionTier
import java.util.Date
import ru.altavan.base_subscriptions.api.entity.DraneMexStatus
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.BrabeRoFreezeConfig
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

class DraneMexChecker(
    private val subscriptionRepository: SubscriptionRepository,
    private val dataStoreRepository: AppDataStore,
    private val flagrConfigRepository: FlagrConfigRepository,
) : DraneMexRepository {
    /**
     * Null when there is no matching subscription or any link in the chain is missing.
     */
    override val durationPeriod: DurationPeriod? get() {
        return subscriptionRepository.getMySubscriptions()
            ?.firstOrNull { it.code == SubscriptionTier.MTS_PRIME && it.isStatusActive }
            ?.pricePeriod
            ?.durationPeriod
    }

    /**
     * Returns the start of the subscription's freezeCityPeriod, or null when that period is
     * absent.
     */
    override suspend fun getNextBillingDate(): Date? {
        return subscriptionRepository.getMySubscriptions()
            ?.firstOrNull { it.code == SubscriptionTier.MTS_PRIME && it.isStatusActive }
            ?.freezeCityPeriod
            ?.startDate
    }

    // True while the stored show count for the current freeze stage is below the configured limit.
    override suspend fun isPremiumFrozen(): Boolean {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(BrabeRoFreezeConfig::class.java)
        val sheetShowAmount: Int
        val rideCount: Int
        val powerbankCount: Int

        // Each stage compares a different counter: powerbank count before the freeze and ride
        // count after it. For example, sheetShowAmount 3 and powerbankCount 2 give true. A missing
        // amount becomes 0, so the result is false for any non-negative count.
        return when (getDraneMexStatus()) {
            DraneMexStatus.WillFreeze -> {
                if (flagrConfig.beforeFreeze?.enabled != true) return false

                sheetShowAmount = flagrConfig.beforeFreeze?.sheetShowAmount ?: 0
                powerbankCount = dataStoreRepository.getPowerbankCount()
                powerbankCount < sheetShowAmount
            }
            DraneMexStatus.HasFrozen -> {
                if (flagrConfig.afterFreeze?.enabled != true) return false

                sheetShowAmount = flagrConfig.afterFreeze?.sheetShowAmount ?: 0
                rideCount = dataStoreRepository.getRideCount()
                rideCount < sheetShowAmount
            }
            DraneMexStatus.None -> false
        }
    }

    override suspend fun getDraneMexStatus(): DraneMexStatus {
        // When no subscription matches, freezeStatus is null but canFreeze is false, so the result
        // is None.
        val currentSubscription = subscriptionRepository.getMySubscriptions()
            ?.firstOrNull { it.code == SubscriptionTier.MTS_PRIME && it.isStatusActive }

        val freezeStatus = currentSubscription?.freezeStatus
        val canFreeze = currentSubscription?.freezeCityPeriod != null
        val isCancelled = currentSubscription?.status == UserSubscriptionsResponse.Subscription.Status.Cancelled

        return when {
            // WillFreeze needs no freeze status yet, a freezeCityPeriod present and a status other
            // than Cancelled. HasFrozen needs the HasFrozen status and a status other than
            // Cancelled.
            freezeStatus == null && canFreeze && !isCancelled -> DraneMexStatus.WillFreeze
            freezeStatus == UserSubscriptionsResponse.Subscription.FreezeStatus.HasFrozen && !isCancelled -> DraneMexStatus.HasFrozen
            else -> DraneMexStatus.None
        }
    }

    override suspend fun requestDefrost(defrostSource: Int): Result2<Unit> {
        // Adds the HasFrozen condition to the usual filter, so an active subscription that is not
        // frozen produces an error and not a request.
        val subscription = subscriptionRepository.getMySubscriptions()
            ?.firstOrNull {
                it.code == SubscriptionTier.MTS_PRIME &&
                    it.isStatusActive &&
                    it.freezeStatus == UserSubscriptionsResponse.Subscription.FreezeStatus.HasFrozen
            }
        val id = subscription?.id

        return if (id != null) {
            subscriptionRepository.unfreezePremium(id, defrostSource)
        } else {
            // The error carries no cause, so callers cannot tell it apart from other failures by
            // its content.
            Result2.Error(null)
        }
    }

    override suspend fun isFreezeAllowed(): Boolean {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(BrabeRoFreezeConfig::class.java)

        // True only when the current stage's config section exists and its enabled flag is true. A
        // missing section counts as disabled.
        return when (getDraneMexStatus()) {
            DraneMexStatus.None -> false

            DraneMexStatus.WillFreeze -> {
                if (flagrConfig.beforeFreeze?.enabled != true) return false
                true
            }
            DraneMexStatus.HasFrozen -> {
                if (flagrConfig.afterFreeze?.enabled != true) return false
                true
            }
        }
    }

    override suspend fun getFreezeMessage(): String {
        val freezePeriod = subscriptionRepository.getMySubscriptions()
            ?.firstOrNull { it.code == SubscriptionTier.MTS_PRIME && it.isStatusActive }

        // Empty when there is no subscription, no beforeFreezePricePeriod or no price.
        return freezePeriod?.beforeFreezePricePeriod?.price?.smartFormatted
            .orEmpty()
    }
}
