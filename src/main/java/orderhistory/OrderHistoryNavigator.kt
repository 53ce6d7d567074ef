/*
 * Declares the order history navigation calls, and each one runs its transaction on the
 * FragmentManager it is given.
 */
package orderhistory

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_order_history.api.entity.OrderType

interface OrderHistoryNavigator {

	fun showOrderHistory(fragmentManager: FragmentManager)

	fun showActiveOrders(fragmentManager: FragmentManager)

	fun showOrderDetails(orderId: String, orderType: OrderType, fragmentManager: FragmentManager)
}
