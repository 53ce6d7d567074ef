/*
 * Turns a nullable order identifier into a non-null string, removing hyphens only for powerbank
 * orders.
 */
package orders

import ru.altavan.data_orders.api.entity.response.OrderResponse

class OrderIdentifierFormatter {

    fun formatIdentifier(identifier: String?, type: OrderResponse.OrderType?): String {
        return if (type == OrderResponse.OrderType.Powerbank) {
            identifier?.replace("-", "") ?: ""
        } else {
            identifier ?: ""
        }
    }
}
