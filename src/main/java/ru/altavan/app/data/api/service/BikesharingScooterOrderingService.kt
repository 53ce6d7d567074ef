/*
 * Retrofit API for the rental flow: nearby vehicle search, single vehicle lookup, booking,
 * ordering, resume, wait, finish, cancel, zones, an insurance PDF and a verify call. Several paths
 * are declared more than once with different body classes. The Kotlin overload chosen by the
 * argument type fixes both the request body and whether the reply is parsed. Every call sends the
 * same TokenNeeded header value.
 */
package ru.altavan.app.data.api.service

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.altavan.app.data.api.model.ActivationCancelBody
import ru.altavan.app.data.api.model.BikeIdentifierEndOrderRequestBody
import ru.altavan.app.data.api.model.BikeIdentifierRequestBody
import ru.altavan.app.data.api.model.FreeScootersResponseModel
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.app.data.api.model.MakeOrderRequestBody
import ru.altavan.app.data.api.model.OpenBikeRequestBody
import ru.altavan.app.data.api.model.OpenBikeRequestBodyBl
import ru.altavan.app.data.api.model.OpenScooterRequestBodyBl
import ru.altavan.app.data.api.model.RentFinishAllowResponse
import ru.altavan.app.data.api.model.ScooterFinishOrderRequestBody
import ru.altavan.app.data.api.model.ScooterIdentifierRequestBody
import ru.altavan.app.data.api.model.ScooterOrderRequestBody
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.ZoneUsesResponse

interface BikesharingScooterOrderingService {

    /**
     * Returns an Observable, but the RxJava call adapter emits one response and then completes,
     * much like a Single. useBluetooth is sent as false unless the caller passes it.
     */
    @GET("api/v2/transports")
    @Headers("TokenNeeded: password")
    fun getFreeScooters(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radiusByMeters") radiusByMeters: Double,
        @Query("useBluetooth") useBluetooth: Boolean = false
    ): Observable<FreeScootersResponseModel>

    /**
     * scooterId fills the path segment, and the reply is a single VehicleResponse.
     */
    @GET("api/v2/transports/{scooterId}")
    @Headers("TokenNeeded: password")
    fun getFreeScooter(
        @Path("scooterId") scooterId: String
    ): Single<VehicleResponse>

    /**
     * Four methods post to api/v1/order/make. These two makeOrderBl overloads differ only in body
     * class, which the compiler picks from the argument's static type.
     */
    @POST("api/v1/order/make")
    @Headers("TokenNeeded: password")
    fun makeOrderBl(@Body body: OpenBikeRequestBodyBl): Single<MakeBikeOrderResponse>

    @POST("api/v1/order/make")
    @Headers("TokenNeeded: password")
    fun makeOrderBl(@Body body: OpenScooterRequestBodyBl): Single<MakeBikeOrderResponse>

    @POST("api/v1/order/make")
    @Headers("TokenNeeded: password")
    fun makeOrder(@Body body: OpenBikeRequestBody): Single<MakeBikeOrderResponse>

    /**
     * This overload returns Completable, so unlike the OpenBikeRequestBody one, nothing the server
     * returns for a ScooterOrderRequestBody is parsed.
     */
    @POST("api/v1/order/make")
    @Headers("TokenNeeded: password")
    fun makeOrder(@Body bodyOrder: ScooterOrderRequestBody): Completable

    /**
     * continueOrder and resumeActivity both post to api/v1/order/resume, but with different body
     * classes.
     */
    @POST("api/v1/order/resume")
    @Headers("TokenNeeded: password")
    fun continueOrder(@Body bodyOrder: ScooterOrderRequestBody): Completable

    @POST("api/v1/order/wait")
    @Headers("TokenNeeded: password")
    fun waitOrder(@Body bodyOrder: ScooterOrderRequestBody): Completable

    @POST("api/v1/order/resume")
    @Headers("TokenNeeded: password")
    fun resumeActivity(@Body body: BikeIdentifierEndOrderRequestBody): Completable

    @GET("api/v1/insurance/{orderId}")
    @Headers("TokenNeeded: password")
    @Streaming
    fun getInsurancePdf(@Path("orderId") id: String): Single<ResponseBody>

    @GET("api/v1/zones/uses")
    @Headers("TokenNeeded: password")
    fun getZonesUses(): Single<ZoneUsesResponse>

    /**
     * useZoneId goes out as a query parameter, and the reply has the same type as getZonesUses.
     */
    @GET("api/v1/zones/ends")
    @Headers("TokenNeeded: password")
    fun getZonesEnds(@Query("useZoneId") useZoneId: String): Single<ZoneUsesResponse>

    @POST
    @Headers("TokenNeeded: password")
    fun finishOrder(@Url url: String, @Body bodyOrder: ScooterFinishOrderRequestBody): Completable


    @POST("api/v1/order/cancel")
    @Headers("TokenNeeded: password")
    fun cancelActivation(@Body body: ActivationCancelBody): Completable

    /**
     * identifier goes into the path, while latitude and longitude go into the query string.
     */
    @GET("api/v1/order/verify/{identifier}")
    @Headers("TokenNeeded: password")
    fun getActivatedRate(
        @Path("identifier") identifier: String,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Single<RentFinishAllowResponse>

    /**
     * There is no body, so the identifier in the path alone names the target.
     */
    @POST("api/v1/transports/{identifier}/openelectroniclock")
    @Headers("TokenNeeded: password")
    fun openScooterElectroLock(@Path("identifier") identifier: String): Completable

    @POST("api/v1/booking/cancel")
    @Headers("TokenNeeded: password")
    fun cancelBooking(@Body body: ScooterIdentifierRequestBody): Completable

    /**
     * booking/make has two overloads. The scooter body gets a Completable, while
     * MakeOrderRequestBody gets a parsed MakeBikeOrderResponse.
     */
    @POST("api/v1/booking/make")
    @Headers("TokenNeeded: password")
    fun makeBooking(@Body body: ScooterOrderRequestBody): Completable

    //Бикшеринг
    @POST("api/v1/booking/make")
    @Headers("TokenNeeded: password")
    fun makeBooking(@Body body: MakeOrderRequestBody): Single<MakeBikeOrderResponse>


    /**
     * Shares the booking/cancel path with the ScooterIdentifierRequestBody overload, and only the
     * body class differs.
     */
    @POST("api/v1/booking/cancel")
    @Headers("TokenNeeded: password")
    fun cancelBooking(@Body body: BikeIdentifierRequestBody): Completable
}
