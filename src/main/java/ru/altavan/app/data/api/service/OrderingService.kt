/*
 * Rx Retrofit endpoints for rides: ending, waiting, reopening, order history, transport models,
 * current activity, rating and end photos. Calls whose answer carries no body return Completable,
 * so only completion or an error reaches the caller; the rest return Single. Every call except the
 * transport models sends TokenNeeded: password, and that one asks for the client token instead.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import ru.altavan.app.data.api.model.ActivitiesResponse
import ru.altavan.app.data.api.model.BikeIdentifierEndOrderRequestBody
import ru.altavan.app.data.api.model.BikeIdentifierRequestBody
import ru.altavan.app.data.api.model.ModelOrderRulesResponse
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.api.model.RentEndPhotoBody
import ru.altavan.app.data.api.model.RentRatingBody

/**
 * Ordering service of the older data layer (Rx); ApiFactory maps it to serverUrl +
 * R.string.ordering_url. The two properties are read by OrderingRepositoryImpl as
 * modelOrderRules and activity; Retrofit sees their getters.
 */
interface OrderingService {

    /**
     * Ends the order for the vehicle named in the body.
     */
    @POST("api/v1/order/end")
    @Headers("TokenNeeded: password")
    fun confirmEndOrder(@Body body: BikeIdentifierEndOrderRequestBody): Completable

    /**
     * Puts the current order into waiting for the vehicle in the body.
     */
    @POST("api/v1/order/wait")
    @Headers("TokenNeeded: password")
    fun confirmWaiting(@Body body: BikeIdentifierRequestBody): Completable

    /**
     * Asks the gateway to open the vehicle's lock again.
     */
    @POST("api/v1/orders/repeatopening")
    @Headers("TokenNeeded: password")
    fun repeatOpening(@Body body: BikeIdentifierRequestBody): Completable

    /**
     * Called with its defaults, this asks for page 1 with 10 orders, newest start first
     * (StartDateTimeUtc:desc).
     */
    @GET("api/v1/orders/my")
    @Headers("TokenNeeded: password")
    fun getOrders(
        @Query("cPage") cPage: Int = 1,
        @Query("iOnPage") iOnPage: Int = 10,
        @Query("order") order: String = "StartDateTimeUtc:desc"
    ): Single<OrdersPageResponse>

    @get:GET("api/v1/transportmodels")
    @get:Headers("TokenNeeded: client")
    val modelOrderRules: Single<ModelOrderRulesResponse>

    /**
     * Reads the rider's current activity from version 2 of the endpoint.
     */
    @get:GET("api/v2/activity")
    @get:Headers("TokenNeeded: password")
    val activity: Single<ActivitiesResponse>

    @POST("api/v1/rating")
    @Headers("TokenNeeded: password")
    fun sendRentRating(@Body body: RentRatingBody): Completable

    /**
     * End-of-ride photos are sent in one body.
     */
    @POST("api/v1/order/photos")
    @Headers("TokenNeeded: password")
    fun sendRentEndPhoto(@Body body: RentEndPhotoBody): Completable
}
