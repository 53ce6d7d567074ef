/*
 * Opens the order summary as a new activity started from the fragment; requireContext throws if
 * the fragment is detached.
 */
package ru.altavan.app.ui.main.order_history.order_history

import android.content.Intent
import androidx.fragment.app.Fragment
import ru.altavan.app.ui.main.orderSummary.OrderSummaryActivity

class OrderHistoryRouter(private val fragment: Fragment) : OrderHistoryContract.Router {
    override fun showOrderSummary() {
        val intent = Intent(fragment.requireContext(), OrderSummaryActivity::class.java)
        fragment.startActivity(intent)
    }
}
