/*
 * Suspend contract for order data: paged lists, single-order details, payment, insurance,
 * aggregation, receipts and file downloads. Every call returns a Result2 wrapper rather than a
 * bare response, so callers handle failure through that type.
 */
package app.orders

import app.result2.Result2
import java.io.File
import ru.altavan.data_orders.api.entity.request.OrdersAggregationType
import ru.altavan.data_orders.api.entity.response.InsuranceProviderResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderReceiptsResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrdersAggregationResponse
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse

interface OrdersApi {

    /**
     * With no arguments this requests page 1 with 6 orders, sorted by StartDateTimeUtc descending,
     * so the latest start times come first.
     */
    suspend fun getOrders(
        cPage: Int = 1,
        iOnPage: Int = 6,
        order: String = "StartDateTimeUtc:desc",
    ): Result2<OrdersPageResponse>

    suspend fun getOrder(orderId: String): Result2<OrderResponse>

    suspend fun getPaymentInfo(orderId: String): Result2<OrderPaymentInfoResponse>

    suspend fun getInsuranceProvider(orderId: String): Result2<InsuranceProviderResponse>

    suspend fun getAggregation(type: OrdersAggregationType): Result2<OrdersAggregationResponse>

    suspend fun getReceipts(orderId: String): Result2<OrderReceiptsResponse>

    /**
     * Both download calls take a target directory and hand back a File inside Result2.
     */
    suspend fun downloadOrderFile(orderId: String, directory: File): Result2<File>

    suspend fun downloadReceiptFile(orderId: String, directory: File): Result2<File>
}
