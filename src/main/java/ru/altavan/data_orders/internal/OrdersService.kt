/*
 * Declares the Retrofit endpoints for past orders: paged history, single order details, the
 * insurance PDF and provider, payment info, receipts, and a repeat-opening command. Each suspend
 * method issues one HTTP request, and a non-2xx status surfaces as an exception thrown from the
 * call.
 */
package ru.altavan.data_orders.internal

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import ru.altavan.data_orders.api.entity.request.BikeIdentifierRequestBody
import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderReceiptsResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse

internal interface OrdersService {

    /**
     * Unlike the similar call in OrderingService, no defaults are given, so callers must supply
     * the page number, page size and sort string.
     */
    @GET("api/v1/orders/my")
    suspend fun getOrders(
        @Query("cPage")
        cPage: Int,
        @Query("iOnPage")
        iOnPage: Int,
        @Query("order")
        order: String
    ): OrdersPageResponse

    @GET("api/v1/orders/my/{orderId}")
    suspend fun getOrder(
        @Path("orderId")
        orderId: String
    ): OrderResponse

    /**
     * The response is streamed, so the caller reads the returned ResponseBody and must close it.
     */
    @GET("api/v1/insurance/{orderId}")
    @Streaming
    suspend fun getInsurancePdf(
        @Path("orderId") id: String
    ): ResponseBody

    @GET("api/v2/insurance/by_order/{orderId}")
    suspend fun getInsuranceProvider(
        @Path("orderId") id: String
    ): InsuranceProviderResponse

    @GET("api/v1/orderinfo/{orderId}/info")
    suspend fun getOrderPaymentInfo(@Path("orderId") orderId: String): OrderPaymentInfoResponse

    /**
     * The id fills the paymentinfo path segment, not an orders route.
     */
    @GET("api/v1/paymentinfo/{id}/receipts")
    suspend fun getReceiptsForRide(@Path("id") id: String): OrderReceiptsResponse

    @POST("api/v1/orders/repeatopening")
    suspend fun repeatOpening(
        @Body
        body: BikeIdentifierRequestBody
    )
}
