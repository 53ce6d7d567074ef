/*
 * Shows order-history screens through fragment transactions on a caller-supplied FragmentManager,
 * using configurationRepository.percentage as the container id. The history container replaces the
 * container's content and goes on the back stack. A detail sheet is added under the tag
 * detail_bottom_sheet_tag, and showActiveOrders removes a fragment with that tag, so the two
 * methods depend on that shared string.
 */
package orderhistory.navigation

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import orderhistory.OrderHistoryNavigator
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.presentation.OrderHistoryFragmentContainer
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.view.bottomSheet.DetailOrderBottomSheet

class OrderHistoryNavigatorImpl(
    private val configurationRepository: FlagrSettings
) : OrderHistoryNavigator {

    override fun showOrderHistory(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                OrderHistoryFragmentContainer(),
                null
            ).addToBackStack(null).commit()
    }

    override fun showActiveOrders(fragmentManager: FragmentManager) {
        val existingSheet = fragmentManager.findFragmentByTag("detail_bottom_sheet_tag")
        // When no sheet is found, no transaction is made.
        if (existingSheet != null) {
            fragmentManager
                .beginTransaction()
                .remove(existingSheet)
                .commit()
        }
    }

    override fun showOrderDetails(
        orderId: String,
        orderType: OrderType,
        fragmentManager: FragmentManager
    ) {
        val sheet = DetailOrderBottomSheet.newInstance(orderId, orderType)
        // Added without a back stack entry, so it is removed by its tag.
        fragmentManager
            .beginTransaction()
            .add(configurationRepository.percentage, sheet, "detail_bottom_sheet_tag")
            .commit()
    }

    private companion object
}
