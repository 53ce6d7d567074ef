/*
 * Wraps the orders API to fetch an order and its payment info, and checks whether an order closed
 * within its rate-free period.
 */
package app.ride.model

import app.orders.OrdersApi
import app.result2.Result2
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse

class OrderLoader(
    private val ordersRepository: OrdersApi,
) {

    suspend fun loadOrder(orderId: String): OrderResponse? {
        // Any result other than Result2.Success becomes null, so callers cannot tell a failure
        // from a missing order.
        return (ordersRepository.getOrder(orderId) as? Result2.Success)?.data
    }

    suspend fun loadOrderPaymentInfo(orderId: String): Result2<OrderPaymentInfoResponse> {
        return ordersRepository.getPaymentInfo(orderId)
    }

    fun isRateFreePeriodClosed(orderInfo: OrderResponse?): Boolean {
        // A null order, null context or null flag all give false.
        return orderInfo?.rateFreeContext?.isClosedWithinRateFreePeriod == true
    }

}
