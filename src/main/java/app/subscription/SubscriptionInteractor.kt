/*
 * Wraps a remote subscription repository with filtering, logging, caching and refresh logic for
 * user, available, promo-banner and promo subscriptions. Mutating calls (buy, cancel, freeze,
 * renew, period change, boost change) forward to the repository, convert an error into a fresh
 * Result2.Error, and on success call refreshSubscriptions before returning. Refreshing re-fetches
 * four lists concurrently with forced updates and pushes each successful list into its own state
 * flow. Cached getters fetch once while their flow is still null, then expose that flow with nulls
 * filtered out. Boolean checks re-query the repository rather than reading the flows.
 */
package app.subscription

import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.DefaultSubscriptionPeriodConfig
import ru.altavan.core_flagr.api.entity.PremiumHardMigrateShowConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.BoostOfferInfoResponse
import ru.altavan.data_subscription.api.entity.response.CancelReason
import ru.altavan.data_subscription.api.entity.response.ChangeSubscriptionResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

/**
 * Implements SubscriptionRepository2, so callers see this class through that interface while it
 * reads remote data through SubscriptionRepository and feature flags through
 * FlagrConfigRepository.
 */
internal class SubscriptionInteractor(
    private val subscriptionRepository: SubscriptionRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val logger: Logger,
) : SubscriptionRepository2 {

    /**
     * A null value means no successful load yet; the cached getters treat it as the signal to
     * fetch once. Each later successful refresh replaces the whole list.
     */
    private val _userSubscriptions = MutableStateFlow<List<UserSubscriptionsResponse.Subscription>?>(null)
    private val _availableSubscriptions = MutableStateFlow<List<AvailableSubscriptionsResponse.Subscription>?>(null)
    private val _promoBanners = MutableStateFlow<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?>(null)
    private val _promoSubscriptions = MutableStateFlow<List<PromoSubscriptionsResponse.PromoSubscription>?>(null)

    /**
     * Delegates to the private helper, so the result leaves out every subscription whose
     * isExternalSubscription is not exactly false, including null.
     */
    override suspend fun getUserSubscriptions(forceUpdate: Boolean) = getInternalUserSubscriptions(forceUpdate)

    override suspend fun applyFreezeOffer(subscriptionId: String): Result2<Unit> {
        val result = subscriptionRepository.applyFreezeOffer(subscriptionId)
        // Only the message and status code are copied into the new error, so any throwable from
        // the repository is not passed on here.
        if (result is Result2.Error) return Result2.Error(message = result.message, statusCode = result.statusCode)
        refreshSubscriptions()
        return Result2.Success(Unit)
    }

    /**
     * Reads the default period from a feature-flag config and matches by enum name plus numeric
     * value. If nothing matches, the first period is returned, and an empty list gives null.
     */
    override suspend fun selectDefaultPeriod(periods: List<SubscriptionPeriodView>): SubscriptionPeriodView? {
        val config = flagrConfigRepository.getFlagrConfig(
            configClass = DefaultSubscriptionPeriodConfig::class.java,
        )
        // A period with a null durationPeriod never matches, because both sides of the comparison
        // then read null against a config value.
        return periods.firstOrNull {
            (it.durationPeriod?.durationType?.name == config.durationType && it.durationPeriod?.durationValue == config.durationValue)
        } ?: periods.firstOrNull()
    }

    /**
     * Errors collapse to an empty list, so callers cannot tell a failed request from having no
     * transactions.
     */
    override suspend fun getTransactionsInfo(transactionsIds: List<String>): List<UserTransactionInfoResponse.UserTransaction> {
        return when (val result = subscriptionRepository.getUserSubscriptionsTransactions(transactionsIds = transactionsIds)) {
            is Result2.Error -> emptyList()
            is Result2.Success -> result.data
        }
    }

    /**
     * A failed request and a null canFreeze both give false.
     */
    override suspend fun canFreezeSubscription(subscriptionId: String): Boolean {
        return when (val result = subscriptionRepository.canFreezeSubscription(subscriptionId)) {
            is Result2.Error -> false
            is Result2.Success -> result.data.canFreeze ?: false
        }
    }

    /**
     * Logs a warning on failure and an info entry on success, both tagged with the same type and
     * action. Only a successful call triggers a refresh of the cached flows.
     */
    override suspend fun cancelSubscription(id: String, reasons: List<String>): Result2<Boolean> {
        val result = subscriptionRepository.cancelSubscription(id, reasons)
        if (result is Result2.Error) {
            logger
                .createWarnLog("User cancel subscription error", result.message.toString())
                .withType("subscription_management")
                .withAction("toggle_auto_renewal_state")
                .withField("state", "on")
                .send()
            return Result2.Error(message = result.message, statusCode = result.statusCode)
        }
        logger
            .createInfoLog("User cancel subscription success")
            .withType("subscription_management")
            .withAction("toggle_auto_renewal_state")
            .withField("state", "off")
            .send()
        refreshSubscriptions()
        // The cast holds because every Error case returned above. A missing succeeded flag becomes
        // false while the result is still Success.
        return Result2.Success((result as Result2.Success).data.succeeded ?: false)
    }

    override suspend fun changeSubscriptionPeriod(subscriptionId: String, durationPeriod: DurationPeriod?): Result2<Unit> {
        val result = subscriptionRepository.changeSubscriptionPeriod(subscriptionId, durationPeriod)
        // Unlike applyFreezeOffer, this keeps the throwable in the returned error.
        if (result is Result2.Error) return Result2.Error(message = result.message, statusCode = result.statusCode, throwable = result.throwable)
        refreshSubscriptions()
        return Result2.Success(Unit)
    }

    /**
     * Returns the repository's response data unchanged after the refresh has finished, so the
     * cached flows already reflect the change.
     */
    override suspend fun changeSubscriptionToBoost(): Result2<ChangeSubscriptionResponse> {
        val result = subscriptionRepository.changeSubscriptionToBoost()
        if (result is Result2.Error) return Result2.Error(message = result.message, statusCode = result.statusCode, throwable = result.throwable)
        refreshSubscriptions()
        return Result2.Success((result as Result2.Success).data)
    }

    override suspend fun changeSubscriptionToBoostV2(): Result2<ChangeSubscriptionResponse> {
        val result = subscriptionRepository.changeSubscriptionToBoostV2()
        if (result is Result2.Error) return Result2.Error(message = result.message, statusCode = result.statusCode, throwable = result.throwable)
        refreshSubscriptions()
        return Result2.Success((result as Result2.Success).data)
    }

    /**
     * Makes a direct repository call whose result is not written into the available-subscriptions
     * flow. The flow is only updated by refreshAvailableSubscriptions.
     */
    override suspend fun getAvailableSubscriptions(forceUpdate: Boolean): Result2<List<AvailableSubscriptionsResponse.Subscription>> {
        return when (val result = subscriptionRepository.getSubscriptionsAvailable(forceUpdate)) {
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
            is Result2.Success -> Result2.Success(result.data.filter { it.isExternalSubscription == false })
        }
    }

    /**
     * Uses a non-forced fetch, so the answer depends on the repository's own cache. On error the
     * list is empty and the result is false.
     */
    override suspend fun hasPremiumSubscription(): Boolean {
        return ((getInternalUserSubscriptions() as? Result2.Success)?.data ?: emptyList())
            .any { sub -> sub.code == SubscriptionTier.PLUS && sub.isStatusActive == true }
    }

    /**
     * A successful fetch with no matching id gives Success(null), which lets callers tell "not
     * found" apart from a request error.
     */
    override suspend fun getMySubscription(subscriptionId: String, forceUpdate: Boolean): Result2<UserSubscriptionsResponse.Subscription?> {
        return when (val result = getInternalUserSubscriptions(forceUpdate)) {
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
            is Result2.Success -> Result2.Success(result.data.firstOrNull { it.id == subscriptionId })
        }
    }

    /**
     * Both a failed request and a null reasons list give an empty list.
     */
    override suspend fun getCancelSubscriptionReasons(): List<CancelReason> {
        return when (val result = subscriptionRepository.getCancelSubscriptionReasons()) {
            is Result2.Error -> emptyList()
            is Result2.Success -> result.data.reasons ?: emptyList()
        }
    }

    override suspend fun getSymeLixOffer(): Result2<BoostOfferInfoResponse> {
        return when (val result = subscriptionRepository.getSymeLixOffer()) {
            is Result2.Success -> Result2.Success(result.data)
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
        }
    }

    override suspend fun getSymeLixOfferV2(): Result2<BoostOfferInfoResponse> =
        subscriptionRepository.getSymeLixOfferV2()

    override suspend fun getSuperBoostsInfo(): Result2<SuperBoostsInfoResponse> =
        subscriptionRepository.getSuperBoostsInfo()

    /**
     * Built on the cached flow, which holds the unfiltered list, so external subscriptions can be
     * found here too. It emits null while no entry has this id.
     */
    override suspend fun getSubscriptionDetails(subscriptionId: String): Flow<UserSubscriptionsResponse.Subscription?> {
        return getUserSubscriptionsCached().map { list -> list.firstOrNull { it.id == subscriptionId } }
    }

    /**
     * An active subscription of any code counts, but only among those whose isExternalSubscription
     * is false.
     */
    override suspend fun hasActiveSubscription(forceUpdate: Boolean): Boolean {
        return (getInternalUserSubscriptions(forceUpdate) as? Result2.Success)?.data
            .orEmpty().let { subs -> subs.any { it.isStatusActive == true } }
    }

    override suspend fun getActiveSubscription(): Flow<UserSubscriptionsResponse.Subscription?> {
        return getUserSubscriptionsCached().map { subs -> subs.firstOrNull { it.isStatusActive == true } }
    }

    override suspend fun isSubscriptionEligible(): Boolean {
        return ((getInternalUserSubscriptions() as? Result2.Success)?.data ?: emptyList())
            .any { it.code == SubscriptionTier.BOOST && it.isStatusActive == true }
    }

    /**
     * Fetches only on first use. If that fetch fails, the value stays null and the returned flow
     * emits nothing until a later refresh succeeds.
     */
    override suspend fun getPromoSubscriptions(): Flow<List<PromoSubscriptionsResponse.PromoSubscription>> {
        if (_promoSubscriptions.value == null) refreshPromoSubscriptions()
        return _promoSubscriptions.filterNotNull()
    }

    override suspend fun refreshSubscriptions() {
        // coroutineScope suspends until all four refreshes finish. If one of them throws, the rest
        // are cancelled and the exception propagates to the caller.
        coroutineScope {
            awaitAll(
                async { refreshAvailableSubscriptions() },
                async { refreshUserSubscriptions() },
                async { refreshPromoBanners() },
                async { refreshPromoSubscriptions() },
            )
        }
    }

    /**
     * True only when the hard-migrate flag is enabled and a frozen subscription of that tier
     * exists. A null isEnabled counts as disabled.
     */
    override suspend fun isSubscriptionFrozen(): Boolean {
        val premiumHarmMigrateConfig = flagrConfigRepository.getFlagrConfig(
            configClass = PremiumHardMigrateShowConfig::class.java,
        ).isEnabled == true

        // Filters by billingOnTheOutside rather than isExternalSubscription, so this set can
        // differ from the one the other checks use.
        val hasFrozen = ((getNonOutsideUserSubscriptions(forceUpdate = false) as? Result2.Success)?.data ?: emptyList()).any {
            it.code == SubscriptionTier.MTS_PRIME &&
                it.freezeStatus == UserSubscriptionsResponse.Subscription.FreezeStatus.HasFrozen
        }

        return premiumHarmMigrateConfig && hasFrozen
    }

    /**
     * Shares the fetch-once rule of the other cached getters. The list emitted here is not
     * filtered by either external flag.
     */
    override suspend fun getUserSubscriptionsCached(): Flow<List<UserSubscriptionsResponse.Subscription>> {
        if (_userSubscriptions.value == null) refreshUserSubscriptions()
        return _userSubscriptions.filterNotNull()
    }

    override suspend fun renewSubscription(subId: String): Result2<Unit> {
        val result = subscriptionRepository.renewSubscription(subId)
        if (result is Result2.Error) return Result2.Error(message = result.message, statusCode = result.statusCode, throwable = result.throwable)
        refreshSubscriptions()
        return Result2.Success(Unit)
    }

    /**
     * Returns true when an active subscription of the same tier that getCurrentSubscription looks
     * for is present. No auto-renew field is read.
     */
    override suspend fun isAutoRenewEnabled(): Boolean {
        return ((getInternalUserSubscriptions() as? Result2.Success)?.data ?: emptyList())
            .any { it.code == SubscriptionTier.MTS_PRIME && it.isStatusActive == true }
    }

    override suspend fun getSubscriptionPromoBanners(): Flow<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>> {
        if (_promoBanners.value == null) refreshPromoBanners()
        return _promoBanners.filterNotNull()
    }

    override suspend fun buySubscription(
        subscriptionId: String,
        durationPeriod: DurationPeriod?,
        isTrial: Boolean,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
    ): Result2<Unit> {
        // The repository takes isTrial before purchaseScenario and durationPeriod, which is a
        // different argument order from this method's own parameters.
        val result = subscriptionRepository.buySubscription(subscriptionId, isTrial, purchaseScenario, durationPeriod)
        if (result is Result2.Error) {
            logger
                .createWarnLog("User buy subscription error", result.message ?: "")
                .withType("subscription")
                .withAction("error")
                .send()
            // Only the message is kept in the returned error; the status code and throwable are
            // dropped. The warning log uses an empty string when the message is null.
            return Result2.Error(message = result.message)
        }
        logger.createInfoLog("User buy subscription success")
            .withType("subscription")
            .withAction("success_purchase")
            .send()
        refreshSubscriptions()
        return Result2.Success(Unit)
    }

    /**
     * Picks the first cached entry of that tier whether or not it is active, and emits null when
     * none exists.
     */
    override suspend fun getCurrentSubscription(): Flow<UserSubscriptionsResponse.Subscription?> {
        return getUserSubscriptionsCached().map { list -> list.firstOrNull { it.code == SubscriptionTier.MTS_PRIME } }
    }

    /**
     * Separate from getAvailableSubscriptions: this exposes the refreshed flow, which holds the
     * unfiltered list.
     */
    override suspend fun getAvailableSubscriptionsCached(): Flow<List<AvailableSubscriptionsResponse.Subscription>> {
        if (_availableSubscriptions.value == null) refreshAvailableSubscriptions()
        return _availableSubscriptions.filterNotNull()
    }

    /**
     * Shared by most of the one-shot checks. Filtering on `== false` drops entries where the flag
     * is null as well as where it is true.
     */
    private suspend fun getInternalUserSubscriptions(forceUpdate: Boolean = false) =
        when (val result = subscriptionRepository.getMySubscriptions(forceUpdate = forceUpdate)) {
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
            is Result2.Success -> Result2.Success(result.data.filter { it.isExternalSubscription == false })
        }

    /**
     * Same fetch as the helper above, but it keeps only entries whose billingOnTheOutside is
     * exactly false.
     */
    private suspend fun getNonOutsideUserSubscriptions(forceUpdate: Boolean = false) =
        when (val result = subscriptionRepository.getMySubscriptions(forceUpdate = forceUpdate)) {
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
            is Result2.Success -> Result2.Success(result.data.filter { it.billingOnTheOutside == false })
        }

    /**
     * Each refresh forces a network update by passing true. Only a Success writes to the flow, so
     * a failure keeps the previous value, which may still be null.
     */
    private suspend fun refreshAvailableSubscriptions() {
        when (val result = subscriptionRepository.getSubscriptionsAvailable(true)) {
            is Result2.Success -> _availableSubscriptions.emit(result.data)
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
        }
    }

    /**
     * Writes the raw repository list, so flow consumers see both external and non-external
     * subscriptions.
     */
    private suspend fun refreshUserSubscriptions() {
        when (val result = subscriptionRepository.getMySubscriptions(true)) {
            is Result2.Success -> _userSubscriptions.emit(result.data)
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
        }
    }

    private suspend fun refreshPromoBanners() {
        when (val result = subscriptionRepository.getSubscriptionsPromoBanners(true)) {
            is Result2.Success -> _promoBanners.emit(result.data)
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
        }
    }

    private suspend fun refreshPromoSubscriptions() {
        when (val result = subscriptionRepository.getPromoSubscriptions(true)) {
            is Result2.Success -> _promoSubscriptions.emit(result.data)
            is Result2.Error -> Result2.Error(message = result.message, statusCode = result.statusCode)
        }
    }

    private companion object
}
