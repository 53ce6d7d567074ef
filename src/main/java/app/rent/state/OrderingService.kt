/*
 * Wraps the order API: startOrdering confirms a rent finish and stopOrdering cancels an order,
 * each by identifier.
 */
package app.rent.state

import app.result2.Result2
import order.api.OrderApi

class OrderingService(
    private val orderingRepository: OrderApi
) {
    suspend fun startOrdering(identifier: String): Result2<Unit> =
        orderingRepository.confirmRentFinish(identifier)

    suspend fun stopOrdering(identifier: String): Result2<Unit> =
        orderingRepository.cancelOrder(identifier)
}
