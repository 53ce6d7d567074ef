/*
 * Declares promo state queries, banner and promo subscription loads, the promo and pending
 * subscription actions, and a banner refresh and a state reset.
 */
package app.pricing

import app.result2.Result2
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse

interface SubscriptionsPromoRepository {
    suspend fun isPromoActive(): Boolean
    /**
     * Banners come in Result2, with forceUpdate defaulting to false, while promo subscriptions
     * below come as a nullable list.
     */
    suspend fun getSubscriptionsPromoBanners(forceUpdate: Boolean = false): Result2<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>>
    suspend fun getPromoSubscriptions(): List<PromoSubscriptionsResponse.PromoSubscription>?
    suspend fun hasPromoSubscriptions(): Boolean
    /**
     * Both action getters return null when there is no action.
     */
    suspend fun getPromoAction(): SubscriptionAction?
    suspend fun getPendingAction(): SubscriptionAction?
    suspend fun refreshPromoBanners()
    /**
     * These two are not suspend functions, so they can be called outside a coroutine.
     */
    fun isPromoAvailable(): Boolean
    fun resetPromoState()
}
