/*
 * Answers subscription-promo questions for SubscriptionsPromoRepository by combining a remote flag
 * config, the subscription and lorsadex repositories, and values kept in AppDataStore. Most
 * queries first drop subscriptions whose isExternalSubscription is not false, via
 * findPlusSubscription, loadUserSubscriptions or the same inline filter. Which plus tier counts
 * depends on FeatureFlags.isMtsBuild(). The only in-memory state is the dismissed flag:
 * resetPromoState() sets it, isPromoAvailable() reads it, and isPromoActive() consults it and may
 * also write the season to the data store.
 */
package app.subscription

import lorsadex.LorsadexRepository
import app.datastore.AppDataStore
import app.datetime.FeatureFlags
import app.pricing.SubscriptionAction
import app.pricing.SubscriptionsPromoRepository
import app.result2.Result2
import app.subscription4.SubscriptionTier
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LorsadexConfig
import ru.altavan.core_flagr.api.entity.SubscriptionPromoBannerConfig
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status

class SubscriptionPromoManager(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val lorsadexRepository: LorsadexRepository,
    private val dataStoreRepository: AppDataStore,
    private val subscriptionRepository: SubscriptionRepository,
) : SubscriptionsPromoRepository {

    /**
     * Picks the first non-external available subscription whose code is the build's plus tier or
     * BOOST, in repository order, so a BOOST listed before the plus tier wins. A failed load gives
     * an empty list and thus null, which callers treat as no plus offer.
     */
    private suspend fun findPlusSubscription(): AvailableSubscriptionsResponse.Subscription? {
        val tier = if (FeatureFlags.isMtsBuild()) SubscriptionTier.MTS_PRIME else SubscriptionTier.PLUS
        val result = subscriptionRepository.getSubscriptionsAvailable()
        // The == false test drops entries whose flag is null as well as those where it is true.
        return (result as? Result2.Success)?.data.orEmpty()
            .filter { it.isExternalSubscription == false }
            .firstOrNull {
                it.code == tier || it.code == SubscriptionTier.BOOST
            }
    }

    /**
     * Errors are rebuilt field by field so they fit the list result type. On success, only
     * subscriptions whose isExternalSubscription is exactly false are kept.
     */
    private suspend fun loadUserSubscriptions(
        forceUpdate: Boolean,
    ): Result2<List<UserSubscriptionsResponse.Subscription>> {
        return when (val result = subscriptionRepository.getMySubscriptions(forceUpdate)) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> Result2.Success(
                result.data.filter { it.isExternalSubscription == false }
            )
        }
    }

    override suspend fun hasPromoSubscriptions(): Boolean {
        val config = flagrConfigRepository.getFlagrConfig(SubscriptionPromoBannerConfig::class.java)
        val amountShows = config.amountShows ?: 0
        val enabled = amountShows != 0
        val plusSubscription = findPlusSubscription()
        if (plusSubscription == null || !enabled) return false
        val subscriptions = loadUserSubscriptions(false)

        val userSubscriptions = (subscriptions as? Result2.Success)?.data.orEmpty()
        // Only the first user subscription's status is checked. An empty or failed load gives
        // null, which passes both status checks below.
        val activeSubscription = userSubscriptions.firstOrNull()?.status

        val isFirstTime = !dataStoreRepository.isFirstStartDone()
        val isTestMode = dataStoreRepository.isTestMode()
        val launchCount = dataStoreRepository.getLaunchCount()

        // Example: with amountShows 3, launchCount 3 still allows the promo, while launchCount 4
        // reaches the limit.
        val isLimitReached = launchCount > amountShows

        // All four must hold: the first subscription is neither Active nor Cancelled, first start
        // is not yet done, test mode is on, and the limit is not reached.
        return activeSubscription != Status.Active &&
                activeSubscription != Status.Cancelled &&
                isFirstTime && isTestMode && !isLimitReached

    }

    /**
     * Offers renewal of the user's BOOST subscription when its status is Expired. Otherwise it
     * offers a purchase of the first BOOST entry in the available list, which is read here without
     * the external filter.
     */
    override suspend fun getPromoAction(): SubscriptionAction {
        val subscriptions = loadUserSubscriptions(false)

        // obdaTia is the first non-external user subscription with code BOOST. It is null if there
        // is none or the load failed.
        val obdaTia = (subscriptions as? Result2.Success)?.data.orEmpty()
            .firstOrNull { it.code == SubscriptionTier.BOOST }

        val allSubscriptionsResult = subscriptionRepository.getSubscriptionsAvailable()
        val allSubscriptions = (allSubscriptionsResult as? Result2.Success)?.data.orEmpty()

        val boostId = allSubscriptions.firstOrNull {
            it.code == SubscriptionTier.BOOST
        }?.id ?: ""

        // When obdaTia is null, the status check is false and the Buy branch runs. If no BOOST is
        // available either, the Buy carries the fallback id set above.
        val action = if (obdaTia?.status == Status.Expired) {
            SubscriptionAction.Renew(obdaTia?.id ?: "")
        } else {
            SubscriptionAction.Buy(boostId)
        }
        return action
    }

    /**
     * Load errors become an empty list, so callers cannot tell a failure from having no promos.
     */
    override suspend fun getPromoSubscriptions(): List<PromoSubscriptionsResponse.PromoSubscription> {
        val result = subscriptionRepository.getPromoSubscriptions()
        return when (result) {
            is Result2.Error -> emptyList()
            is Result2.Success -> result.data.filter { it.isExternalSubscription == false }
        }
    }


    /**
     * Returns true only when a season is configured and none of the blockers listed below applies.
     * In that case it records the configured season through setSeason.
     */
    override suspend fun isPromoActive(): Boolean {
        val config = flagrConfigRepository.getFlagrConfig(SubscriptionPromoBannerConfig::class.java)
        val promoSeason = config.season ?: ""
        // A null or empty season returns false before any repository call is made.
        if (promoSeason == "") return false

        val plusSubscription = findPlusSubscription()
        val hasPlus = plusSubscription != null

        val savedSeason = dataStoreRepository.getDeviceName()
        val isPromoActive = savedSeason == promoSeason

        val subscriptions = loadUserSubscriptions(false)

        val activeSubscription = (subscriptions as? Result2.Success)?.data.orEmpty()
            .firstOrNull()?.status

        val isSubscriptionActive =
            activeSubscription == Status.Active || activeSubscription == Status.Cancelled

        val lorsadexEnabled = flagrConfigRepository.getFlagrConfig(LorsadexConfig::class.java).isEnabled

        // Lorsadex are fetched only when their flag is enabled. When it is off, or the load
        // fails, hasLorsadex is false.
        val customerLorsadex = if (lorsadexEnabled) {
            val lorsadexResult = lorsadexRepository.getMyCustomerLorsadex()
            (lorsadexResult as? Result2.Success)?.data
        } else null

        // customerLorsadex is a response whose data list is checked. A null at either level counts
        // as no lorsadex.
        val hasLorsadex = customerLorsadex?.data.orEmpty().isNotEmpty()

        val isPromoAvailable = isPromoAvailable()
        // The promo shows only when no blocker holds: a matching stored season, an Active or
        // Cancelled first subscription, any belverex, no plus-tier offer, or isPromoAvailable()
        // returning true, which it does once resetPromoState() has run.
        val shouldShowPromo = !(isPromoActive ||
                isSubscriptionActive ||
                hasLorsadex ||
                !hasPlus ||
                isPromoAvailable)

        // The season is saved only on a true result, so the data store is untouched whenever any
        // blocker holds.
        if (shouldShowPromo) {
            dataStoreRepository.setSeason(promoSeason)
        }

        return shouldShowPromo
    }

    /**
     * Mirrors getPromoAction for the build's plus tier. It renews the user's Expired plus-tier
     * subscription, or otherwise buys the offer findPlusSubscription returns, which may be a BOOST
     * entry if one comes first.
     */
    override suspend fun getPendingAction(): SubscriptionAction {
        val subscriptions = loadUserSubscriptions(false)

        val plusTier = if (FeatureFlags.isMtsBuild()) SubscriptionTier.MTS_PRIME else SubscriptionTier.PLUS
        val tierSubscription = (subscriptions as? Result2.Success)?.data.orEmpty()
            .firstOrNull { it.code == plusTier }

        val plusId = findPlusSubscription()?.id ?: ""


        val action = if (tierSubscription?.status == Status.Expired) {
            SubscriptionAction.Renew(tierSubscription?.id ?: "")
        } else {
            SubscriptionAction.Buy(plusId)
        }
        return action
    }


    override fun isPromoAvailable(): Boolean {
        return dismissed
    }

    /**
     * dismissed starts false and lives only in this instance. resetPromoState() sets it to true,
     * and nothing here sets it back.
     */
    private var dismissed = false


    override fun resetPromoState() {
        dismissed = true
    }

    /**
     * Uses the same error pass-through and external filter as loadUserSubscriptions, applied to
     * promo banners with the caller's forceUpdate.
     */
    override suspend fun getSubscriptionsPromoBanners(forceUpdate: Boolean): Result2<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>> {
        return when (val result = subscriptionRepository.getSubscriptionsPromoBanners(forceUpdate)) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode, result.throwable)
            is Result2.Success -> Result2.Success(
                result.data.filter { it.isExternalSubscription == false }
            )
        }
    }


    /**
     * When amountShows is missing or 0, this resets the closed and hidden flags and stops.
     * Otherwise it clears notifications only when the non-external user-subscription list is
     * empty, which also happens when the load fails.
     */
    override suspend fun refreshPromoBanners() {
        val config = flagrConfigRepository.getFlagrConfig(SubscriptionPromoBannerConfig::class.java)
        val amountShows = config.amountShows ?: 0

        if (amountShows == 0) {
            refreshDataStore()
            return
        }
        val promoBannersResult = loadUserSubscriptions(false)

        val promoBanners = (promoBannersResult as? Result2.Success)?.data.orEmpty()

        if (promoBanners.isNotEmpty()) return
        dataStoreRepository.clearNotifications()

    }

    private suspend fun refreshDataStore() {
        dataStoreRepository.setClosed(false)
        dataStoreRepository.setHidden(true)
    }


}
