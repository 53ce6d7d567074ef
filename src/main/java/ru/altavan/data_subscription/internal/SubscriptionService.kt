/*
 * Declares Retrofit calls for the user's subscriptions: reading owned, available and promoted
 * plans, and buying, renewing, cancelling or changing the period of one. Every function suspends,
 * so callers run it from a coroutine and get the converted body, or an HttpException for a non-2xx
 * reply. Paths start with a slash, so Retrofit resolves them from the host root and ignores any
 * path in the base URL.
 */
package ru.altavan.data_subscription.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.altavan.data_subscription.api.entity.request.ChangeSubscriptionPeriodRequestBody
import ru.altavan.app.data.api.model.plus.PlusBuyRequestBody
import ru.altavan.app.data.api.model.plus.PlusCancelRequest
import ru.altavan.app.data.api.model.plus.PlusRenewRequestBody
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.app.data.api.model.plus.PlusCancelResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

interface SubscriptionService {
    @GET("/gatewayclient/api/v1/subscriptions/my")
    suspend fun getMySubscriptions(): UserSubscriptionsResponse

    /**
     * No return type is declared, so the caller only waits for completion and the response body is
     * discarded; renew and change_period work the same way.
     */
    @POST("/gatewayclient/api/v1/subscriptions/buy")
    suspend fun buySubscription(@Body body: PlusBuyRequestBody)

    @POST("/gatewayclient/api/v1/subscriptions/renew")
    suspend fun renewSubscription(@Body body: PlusRenewRequestBody)

    @POST("/gatewayclient/api/v1/subscriptions/cancel")
    suspend fun cancelSubscription(@Body body: PlusCancelRequest): PlusCancelResponse

    @POST("/gatewayclient/api/v1/subscriptions/change_period")
    suspend fun changeSubscriptionPeriod(@Body body: ChangeSubscriptionPeriodRequestBody)

    /**
     * The brand argument is sent as the "brand" query parameter.
     */
    @GET("/gatewayclient/api/v1/subscriptions/available")
    suspend fun getAvailableSubscriptions(@Query("brand") brand: String): SubscribeAvailableResponse

    /**
     * This and the next call hit different API versions and map to different response types, so
     * they are separate calls rather than aliases.
     */
    @GET("/gatewayclient/api/v1/subscriptions/promo_banners")
    suspend fun getPromoSubscriptions(): PromoSubscriptionsResponse

    @GET("/gatewayclient/api/v2/subscriptions/promo_banners")
    suspend fun getSubscriptionsPromoBanners(): SubscriptionsPromoBannersResponse

    @GET("/gatewayclient/api/v3/subscriptions/get_availables")
    suspend fun getSubscriptionsAvailable(): AvailableSubscriptionsResponse
}
