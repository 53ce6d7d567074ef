/*
 * Declares the Retrofit endpoints for the rental flow: order history, booking, starting, waiting,
 * resuming and ending rides, rate checks, nearby vehicles, lock commands, end-of-ride photos,
 * problem reports and ratings. Every method is a suspend function, so each call runs one HTTP
 * request inside a coroutine. Methods with no return type ignore the response body, and a non-2xx
 * status surfaces as an exception thrown from the call.
 */
package ru.altavan.data_ordering.internal

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import ru.altavan.data_ordering.api.entity.ActivationCancelBody
import ru.altavan.data_ordering.api.entity.ActivitiesResponse
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_ordering.api.entity.AvailableUserProblemsResponse
import ru.altavan.data_ordering.api.entity.BikeEndOrderRequestBody
import ru.altavan.data_ordering.api.entity.BikeIdentifierRequestBody
import ru.altavan.data_ordering.api.entity.BookingRequest
import ru.altavan.data_ordering.api.entity.BookingResponse
import ru.altavan.data_ordering.api.entity.CancelBookRequest
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.FreeScootersResponseModel
import ru.altavan.data_ordering.api.entity.HappinessRequestBody
import ru.altavan.app.data.api.model.MakeBikeOrderResponse
import ru.altavan.data_ordering.api.entity.OpenBikeRequestBody
import ru.altavan.data_ordering.api.entity.OrdersPageResponse
import ru.altavan.data_ordering.api.entity.RentCostResponse
import ru.altavan.data_ordering.api.entity.RentEndPhotoBody
import ru.altavan.data_ordering.api.entity.RentFinishAllowResponse
import ru.altavan.data_ordering.api.entity.ScooterFinishOrderRequestBody
import ru.altavan.data_ordering.api.entity.ScooterOrderRequestBody
import ru.altavan.data_ordering.api.entity.UserProblemsReport
import ru.altavan.data_ordering.api.entity.VehicleResponse

internal interface OrderingService {

    /**
     * The defaults request page 1 with six orders per page, newest first by StartDateTimeUtc, so
     * callers can omit any of the three query values.
     */
    @GET("api/v1/orders/my")
    suspend fun getOrders(
        @Query("cPage")
        cPage: Int = 1,
        @Query("iOnPage")
        iOnPage: Int = 6,
        @Query("order")
        order: String = "StartDateTimeUtc:desc"
    ): OrdersPageResponse

    @GET("api/v1/orders/my/{orderId}")
    suspend fun getOrder(
        @Path("orderId")
        orderId: String
    ): ActivityResponse

    @GET("api/v1/insurance/{orderId}")
    @Streaming
    suspend fun getInsurancePdf(
        @Path("orderId") id: String
    ): ResponseBody

    @GET("api/v1/userproblems")
    suspend fun getUserProblems(): AvailableUserProblemsResponse

    /**
     * Nothing is returned, so the caller learns the report was accepted only because no exception
     * is thrown.
     */
    @POST("api/v1/userproblems")
    suspend fun sendUserProblemsReport(@Body userReport: UserProblemsReport)

    @POST("api/v1/booking/make")
    suspend fun makeBooking(
        @Body
        body: BookingRequest
    ): BookingResponse

    @POST("api/v1/booking/cancel")
    suspend fun cancelBooking(@Body body: CancelBookRequest)

    @POST("api/v1/order/cancel")
    suspend fun cancelActivation(
        @Body
        body: ActivationCancelBody
    )

    /**
     * Takes the same ScooterOrderRequestBody as the scooter makeOrder and continueOrder, so one
     * body shape drives the wait, make and resume calls.
     */
    @POST("api/v1/order/wait")
    suspend fun waitOrder(
        @Body bodyOrder: ScooterOrderRequestBody
    )

    /**
     * Shares the api/v1/order/make path with the scooter overload further down. Kotlin picks the
     * overload by body type, and only this bicycle variant parses a response.
     */
    @POST("api/v1/order/make")
    suspend fun makeOrder(
        @Body
        body: OpenBikeRequestBody
    ): MakeBikeOrderResponse

    /**
     * Shares api/v1/order/end with finishOrder; both parse FinishOrderResponse but send different
     * body types.
     */
    @POST("api/v1/order/end")
    suspend fun finishBicycleOrder(
        @Body
        bodyOrder: BikeEndOrderRequestBody
    ): FinishOrderResponse

    /**
     * Uses the same GET URL and query as getActivatedRate. The two differ only in which model the
     * response JSON is mapped into, so callers pick the view they need.
     */
    @GET("api/v1/order/verify/{identifier}")
    suspend fun getRentCost(
        @Path("identifier")
        identifier: String,
        @Query("latitude")
        latitude: Double,
        @Query("longitude")
        longitude: Double,
    ): RentCostResponse

    @GET("api/v1/order/verify/{identifier}")
    suspend fun getActivatedRate(
        @Path("identifier")
        identifier: String,
        @Query("latitude")
        latitude: Double,
        @Query("longitude")
        longitude: Double,
    ): RentFinishAllowResponse

    @GET("api/v2/activity")
    suspend fun getActivity(): ActivitiesResponse

    /**
     * The radius is in meters around the given coordinates; useBluetooth is passed through
     * unchanged as a query flag.
     */
    @GET("api/v2/transports")
    suspend fun getFreeScooters(
        @Query("latitude")
        latitude: Double,
        @Query("longitude")
        longitude: Double,
        @Query("radiusByMeters")
        radiusByMeters: Double,
        @Query("useBluetooth")
        useBluetooth: Boolean
    ): FreeScootersResponseModel

    @GET("api/v3/transports/{scooterId}")
    suspend fun getFreeScooter(
        @Path("scooterId") scooterId: String,
    ): VehicleResponse

    /**
     * Lock commands return no payload; the outcome is known only from the HTTP status.
     */
    @POST("api/v1/scooters/openlock/{identifier}")
    suspend fun openLock(
        @Path("identifier")
        identifier: String
    )

    @POST("api/v1/scooters/closelock/{identifier}")
    suspend fun closeLock(
        @Path("identifier")
        identifier: String
    )

    @POST("api/v1/orders/repeatopening")
    suspend fun repeatOpening(
        @Body
        body: BikeIdentifierRequestBody
    )

    @POST("api/v2/order/photo")
    suspend fun sendRentEndPhoto(
        @Body
        body: RentEndPhotoBody
    )

    /**
     * The scooter overload of makeOrder hits the same endpoint as the bicycle variant, but it
     * discards any response body.
     */
    @POST("api/v1/order/make")
    suspend fun makeOrder(
        @Body bodyOrder: ScooterOrderRequestBody
    )

    @POST("api/v1/order/end")
    suspend fun finishOrder(
        @Body bodyOrder: ScooterFinishOrderRequestBody
    ): FinishOrderResponse

    @POST("api/v1/order/resume")
    suspend fun continueOrder(
        @Body bodyOrder: ScooterOrderRequestBody
    )

    @POST("api/v3/transports/{identifier}/requestlocation")
    suspend fun requestLocation(
        @Path("identifier")
        identifier: String
    )

    @POST("api/v1/transports/{identifier}/openelectroniclock")
    suspend fun openScooterElectroLock(
        @Path("identifier")
        identifier: String
    )


    @POST("api/v1/rating")
    suspend fun sendHappinessCauses(
        @Body
        body: HappinessRequestBody
    )
}
