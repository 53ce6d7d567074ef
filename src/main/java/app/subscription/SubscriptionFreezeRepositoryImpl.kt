/*
 * Answers questions about freezing a user's PLUS subscription by combining a remote
 * SubscriptionFreezeConfig with the user's subscription list. The freeze date, the banner switch
 * and the SolmeNo content are fetched from FlagrConfigRepository on every call, and this class
 * caches nothing itself. Subscription data always passes through loadUserSubscriptions, which
 * keeps only entries whose isExternalSubscription is exactly false. isFreezeEnabled and
 * isFreezeActive treat a failed load as an empty list, while freezeSubscription returns the error.
 */
package app.subscription

import app.datetime.DateFormatter as DateFormatter2
import app.pricing.SubscriptionFreezeRepository
import app.result2.Result2
import app.subscription4.SubscriptionTier
import java.util.Date
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.base_subscriptions.api.entity.SubscriptionFreezeStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.SubscriptionFreezeConfig
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

class SubscriptionFreezeRepositoryImpl(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val subscriptionRepository: SubscriptionRepository
) : SubscriptionFreezeRepository {

    /**
     * Returns the configured freezeDate unchanged; null makes isFreezeEnabled return false and
     * freezeSubscription return NOT_FROZEN.
     */
    override suspend fun getLastFreezeDate(): Date? {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(
            SubscriptionFreezeConfig::class.java
        )
        return flagrConfig.freezeDate
    }

    override suspend fun isFreezeEnabled(): Boolean {
        val freezeDate = getLastFreezeDate() ?: return false
        val subscriptionsResult = loadUserSubscriptions()
        val subscriptions = if (subscriptionsResult is Result2.Success) subscriptionsResult.data else null
        // Only the first PLUS entry is examined, so any later PLUS subscriptions never affect the
        // answer.
        val subscription = subscriptions
            .orEmpty()
            .firstOrNull { it.code == SubscriptionTier.PLUS  }
            ?: return false

        // Any status other than Active or Cancelled gives false. For Cancelled, an endPeriod equal
        // to the freeze date counts because of >=, and a null endPeriod or a null parse result
        // ends in false through the == true check.
        return when (subscription.status) {
            UserSubscriptionsResponse.Subscription.Status.Active -> true
            UserSubscriptionsResponse.Subscription.Status.Cancelled -> {
                // A cancelled subscription counts only while its period lasts until the freeze date
                subscription.endPeriod?.let(DateFormatter2::parse)?.let { it >= freezeDate } == true
            }
            else -> false
        }
    }

    /**
     * Builds the domain object from the config's fields and passes null for the last two
     * constructor arguments; without solmeNoData the result is null.
     */
    override suspend fun getSolmeNo(): SolmeNoDomain? {
        val flagrConfig = flagrConfigRepository.getFlagrConfig(
            SubscriptionFreezeConfig::class.java
        )
        return flagrConfig.solmeNoData?.let {
            SolmeNoDomain(it.type, it.imageUrl, it.title, it.description, null, null)
        }
    }

    /**
     * Trial availability is the same check as isFreezeActive, so it is true only while the PLUS
     * subscription has freezeDays.
     */
    override suspend fun isTrialAvailable(): Boolean {
        return isFreezeActive()
    }

    override suspend fun isFreezeOfferAvailable(): Boolean {
        // A missing isMapFreezeBannerEnabled value counts as false.
        return flagrConfigRepository.getFlagrConfig(SubscriptionFreezeConfig::class.java)
            .isMapFreezeBannerEnabled ?: false
    }

    /**
     * False on a failed load, with no PLUS entry, or when that entry has null freezeDays.
     */
    override suspend fun isFreezeActive(): Boolean {
        val subscriptionsResult = loadUserSubscriptions()
        val subscriptions = if (subscriptionsResult is Result2.Success) subscriptionsResult.data else null
        return subscriptions
            .orEmpty()
            .firstOrNull {
                it.code == SubscriptionTier.PLUS
            }
            ?.freezeDays != null
    }

    override suspend fun freezeSubscription(subscriptionId: String): Result2<SubscriptionFreezeStatus> {
        val subscriptionsResult = loadUserSubscriptions(false)
        // Unlike the boolean checks, a load failure reaches the caller here as the same Error.
        if (subscriptionsResult is Result2.Error) {
            return subscriptionsResult
        }
        // The cast holds because loadUserSubscriptions only ever returns Error or Success, and
        // Error was handled above.
        val subscriptions =
            (subscriptionsResult as Result2.Success<List<UserSubscriptionsResponse.Subscription>>).data
        // The lookup is by id rather than tier. An unknown id, a missing or unparsable
        // nextPurchase or endPeriod, or no freeze date each give NOT_FROZEN, and both dates must
        // parse even though each branch reads only one.
        val subscription = subscriptions
            .firstOrNull{ it.id == subscriptionId}
            ?: return Result2.Success(SubscriptionFreezeStatus.NOT_FROZEN)
        val subscriptionNextPurchaseDate = subscription.nextPurchase
            ?.let(DateFormatter2::parse)
            ?: return Result2.Success(SubscriptionFreezeStatus.NOT_FROZEN)
        val subscriptionEndPeriodDate = subscription.endPeriod
            ?.let(DateFormatter2::parse)
            ?: return Result2.Success(SubscriptionFreezeStatus.NOT_FROZEN)
        val freezeSettingsCreationTimestamp = getLastFreezeDate()
            ?: return Result2.Success(SubscriptionFreezeStatus.NOT_FROZEN)

        // Branches run in order, so freezeDays wins over any date. Comparisons are strict: an
        // Active subscription whose nextPurchase equals the freeze date matches neither the before
        // nor the after branch and ends as NOT_FROZEN.
        return when {
            // Already frozen
            subscription.freezeDays != null             -> Result2.Success(SubscriptionFreezeStatus.FROZEN)

            subscription.status == UserSubscriptionsResponse.Subscription.Status.Active &&
                    subscriptionNextPurchaseDate < freezeSettingsCreationTimestamp -> Result2.Success( SubscriptionFreezeStatus.PRE_FREEZE_LAST_PURCHASE )

            subscription.status == UserSubscriptionsResponse.Subscription.Status.Cancelled &&
                    subscriptionEndPeriodDate < freezeSettingsCreationTimestamp    -> Result2.Success( SubscriptionFreezeStatus.NOT_FROZEN)

            // Pre-freeze: subscription with end date or next purchase date after the last freeze date
            subscription.status == UserSubscriptionsResponse.Subscription.Status.Active &&
                    subscriptionNextPurchaseDate > freezeSettingsCreationTimestamp ||
                    subscription.status == UserSubscriptionsResponse.Subscription.Status.Cancelled &&
                    subscriptionEndPeriodDate > freezeSettingsCreationTimestamp    -> Result2.Success( SubscriptionFreezeStatus.PRE_FREEZE)

            else                                                                -> Result2.Success( SubscriptionFreezeStatus.NOT_FROZEN)
        }
    }

    /**
     * Rewraps the repository result. An error keeps its message, status code and throwable. On
     * success, entries whose isExternalSubscription is null are dropped along with those where it
     * is true.
     */
    private suspend fun loadUserSubscriptions(
        forceUpdate: Boolean = false
    ): Result2<List<UserSubscriptionsResponse.Subscription>> {
        return when (val result = subscriptionRepository.getMySubscriptions(forceUpdate)) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> Result2.Success(
                result
                    .data
                    .filter { subscription ->
                        subscription.isExternalSubscription == false
                    }
            )
        }
    }
}
