/*
 * Declares the subscription data operations as suspending calls that return Result2, covering
 * promo offers, cancellation, boost offers and switches, purchase, period change, freezing and
 * renewal. Several fetches take a forceUpdate flag defaulting to false, and some have a
 * non-suspending counterpart that returns a nullable list with no Result2 wrapper, with clearCache
 * declared alongside them. Write operations such as buySubscription or renewSubscription return
 * Result2<Unit>, so they carry no payload beyond the outcome.
 */
package ru.altavan.data_subscription.api.entity

import app.result2.Result2
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.BoostOfferInfoResponse
import ru.altavan.data_subscription.api.entity.response.CanFreezeSubscriptionResponse
import ru.altavan.data_subscription.api.entity.response.CancelReasonResponse
import ru.altavan.data_subscription.api.entity.response.ChangeSubscriptionResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionCancelResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserTransactionInfoResponse

interface SubscriptionRepository {
    suspend fun getPromoSubscriptions(forceUpdate: Boolean = false): Result2<List<PromoSubscriptionsResponse.PromoSubscription>>
    suspend fun getCancelSubscriptionReasons(): Result2<CancelReasonResponse>
    suspend fun cancelSubscription(subscriptionId: String, reasons: List<String>): Result2<SubscriptionCancelResponse>
    suspend fun getSymeLixOffer(): Result2<BoostOfferInfoResponse>
    /**
     * Returns the same type as getSymeLixOffer, so callers can switch versions without
     * changing result handling.
     */
    suspend fun getSymeLixOfferV2(): Result2<BoostOfferInfoResponse>
    suspend fun changeSubscriptionToBoost(): Result2<ChangeSubscriptionResponse>
    /**
     * The V2 variant shares ChangeSubscriptionResponse with changeSubscriptionToBoost, so callers
     * handle both results the same way.
     */
    suspend fun changeSubscriptionToBoostV2(): Result2<ChangeSubscriptionResponse>
    suspend fun getSubscriptionsAvailable(forceUpdate: Boolean = false): Result2<List<AvailableSubscriptionsResponse.Subscription>>
    fun getAvailableSubscriptions(): List<AvailableSubscriptionsResponse.Subscription>?
    suspend fun getMySubscriptions(forceUpdate: Boolean = false): Result2<List<UserSubscriptionsResponse.Subscription>>
    /**
     * This overloads the suspending getMySubscriptions. Kotlin prefers the candidate that needs no
     * default arguments, so a bare getMySubscriptions() call resolves here, and the suspending
     * fetch must be called with forceUpdate given.
     */
    fun getMySubscriptions(): List<UserSubscriptionsResponse.Subscription>?
    suspend fun getUserSubscriptionsTransactions(
        forceUpdate: Boolean = false,
        transactionsIds: List<String>
    ): Result2<List<UserTransactionInfoResponse.UserTransaction>>

    suspend fun buySubscription(
        subscriptionId: String,
        isTrial: Boolean,
        purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
        durationPeriod: DurationPeriod?,
    ): Result2<Unit>

    suspend fun changeSubscriptionPeriod(
        subscriptionId: String,
        period: DurationPeriod?,
    ): Result2<Unit>

    suspend fun getSubscriptionsPromoBanners(forceUpdate: Boolean = false): Result2<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>>
    /**
     * The same overload rule as getMySubscriptions applies: a bare call picks this non-suspending
     * getter.
     */
    fun getSubscriptionsPromoBanners(): List<SubscriptionsPromoBannersResponse.SubscriptionInfo>?
    suspend fun canFreezeSubscription(subscriptionId: String): Result2<CanFreezeSubscriptionResponse>
    suspend fun getSuperBoostsInfo(): Result2<SuperBoostsInfoResponse>

    fun clearCache()

    suspend fun unfreezePremium(subscriptionId: String, defrostSource: Int): Result2<Unit>
    suspend fun applyFreezeOffer(subscriptionId: String): Result2<Unit>
    suspend fun renewSubscription(subscriptionId: String): Result2<Unit>
}
