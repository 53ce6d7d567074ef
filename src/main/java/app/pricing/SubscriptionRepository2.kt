/*
 * Declares the subscription data operations: loading available and user subscriptions, buying,
 * renewing, cancelling, changing period, boost offers, promos and transactions. Loads and actions
 * return Result2, so callers branch on success or failure. Cached and observable reads return Flow
 * instead. Boolean checks return plain values.
 */
package app.pricing

import app.result2.Result2
import kotlinx.coroutines.flow.Flow
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_entities.DurationPeriod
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

interface SubscriptionRepository2 {
    /**
     * forceUpdate defaults to false, so a plain call may be served without a new load. Pass true
     * to force one.
     */
    suspend fun getAvailableSubscriptions(forceUpdate: Boolean = false): Result2<List<AvailableSubscriptionsResponse.Subscription>>
    suspend fun getUserSubscriptions(forceUpdate: Boolean = false): Result2<List<UserSubscriptionsResponse.Subscription>>
    /**
     * A successful result may still hold null, so callers must handle both a failure and an empty
     * success.
     */
    suspend fun getMySubscription(subscriptionId: String, forceUpdate: Boolean = false): Result2<UserSubscriptionsResponse.Subscription?>
    suspend fun cancelSubscription(id: String, reasons: List<String>): Result2<Boolean>
      /**
       * Returns a plain list, not Result2, so a failure here has no Result2 value to inspect.
       */
      suspend fun getCancelSubscriptionReasons(): List<CancelReason>
    /**
     * Picks one of the given periods as the default. The return type allows null, which callers
     * must handle, for example when the list is empty.
     */
    suspend fun selectDefaultPeriod(periods: List<SubscriptionPeriodView>): SubscriptionPeriodView?
    suspend fun getSuperBoostsInfo(): Result2<SuperBoostsInfoResponse>
    suspend fun changeSubscriptionToBoost(): Result2<ChangeSubscriptionResponse>
    suspend fun getSymeLixOffer(): Result2<BoostOfferInfoResponse>

    /**
     * The V2 operations return the same types as the ones above, so callers can switch between
     * versions without changing how they handle results.
     */
    suspend fun changeSubscriptionToBoostV2(): Result2<ChangeSubscriptionResponse>
    suspend fun getSymeLixOfferV2(): Result2<BoostOfferInfoResponse>

    /**
     * isTrial defaults to false, but purchaseScenario has no default, so every call must pass it,
     * even as null.
     */
    suspend fun buySubscription(subscriptionId: String, durationPeriod: DurationPeriod?, isTrial: Boolean = false, purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?): Result2<Unit>
    suspend fun renewSubscription(subId: String): Result2<Unit>
    suspend fun changeSubscriptionPeriod(subscriptionId: String, durationPeriod: DurationPeriod?): Result2<Unit>
    suspend fun applyFreezeOffer(subscriptionId: String): Result2<Unit>
    /**
     * The Flow may emit null instead of a list, which is separate from emitting an empty list.
     */
    suspend fun getPromoSubscriptions(): Flow<List<PromoSubscriptionsResponse.PromoSubscription>?>
    suspend fun isSubscriptionEligible(): Boolean
    suspend fun isAutoRenewEnabled(): Boolean
    suspend fun canFreezeSubscription(subscriptionId: String): Boolean
    suspend fun isSubscriptionFrozen(): Boolean
    suspend fun getSubscriptionDetails(subscriptionId: String): Flow<UserSubscriptionsResponse.Subscription?>
    /**
     * The Cached reads emit lists inside Flow with no Result2 wrapper, so errors are not reported
     * as values in their emissions.
     */
    suspend fun getAvailableSubscriptionsCached(): Flow<List<AvailableSubscriptionsResponse.Subscription>>
    suspend fun getUserSubscriptionsCached(): Flow<List<UserSubscriptionsResponse.Subscription>>

    suspend fun getSubscriptionPromoBanners(): Flow<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>>

    /**
     * Takes a list of transaction ids and returns a plain list with no Result2 wrapper.
     */
    suspend fun getTransactionsInfo(transactionsIds: List<String>): List<UserTransactionInfoResponse.UserTransaction>

    suspend fun hasPremiumSubscription(): Boolean
    /**
     * Both allow a null subscription inside Flow.
     */
    suspend fun getActiveSubscription(): Flow<UserSubscriptionsResponse.Subscription?>
    suspend fun getCurrentSubscription(): Flow<UserSubscriptionsResponse.Subscription?>
    /**
     * forceUpdate works as in the loads above and defaults to false.
     */
    suspend fun hasActiveSubscription(forceUpdate: Boolean = false): Boolean
    /**
     * Returns nothing. Callers read updated data through the other methods after it finishes.
     */
    suspend fun refreshSubscriptions()
}
