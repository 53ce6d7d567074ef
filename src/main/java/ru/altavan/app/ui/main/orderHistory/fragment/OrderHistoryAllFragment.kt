/*
 * Shows the user's order history as a scrolling list and leaves loading and paging to the Moxy
 * presenter, acting as its OrderHistoryView. Taps on an order and reaching the end of the list are
 * forwarded to the presenter. The presenter answers with order batches, empty or offline
 * placeholders, loading indicators and a request to open the order summary. The adapter and scroll
 * listener are created in onCreateView, so every view callback relies on the view having been
 * created first.
 */
package ru.altavan.app.ui.main.orderHistory.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_orders_history_all.*
import kotlinx.android.synthetic.main.fragment_orders_history_all.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.startActivity

import ru.altavan.app.R
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.ui.base.BaseFragment
import ru.altavan.app.ui.base.widget.EndlessRecyclerViewScrollListener
import ru.altavan.app.ui.main.orderHistory.OrderHistoryPresenter
import ru.altavan.app.ui.main.orderHistory.OrderHistoryView
import ru.altavan.app.ui.main.orderHistory.adapter.OrdersAdapter
import ru.altavan.app.ui.main.orderSummary.OrderSummaryActivity
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show

class OrderHistoryAllFragment : BaseFragment(), OrderHistoryView {
    private lateinit var ordersAdapter: OrdersAdapter
    private lateinit var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener

    @InjectPresenter
    lateinit var presenter: OrderHistoryPresenter
    /**
     * Decides which progress indicator showLoading uses. It starts true and is cleared after the
     * first load, so only that first load shows the centred spinner.
     */
    private var firstLoad = true

    /**
     * Moxy calls this to build the presenter, handing it the shared analytics service instance.
     */
    @ProvidePresenter
    fun providePresenter(): OrderHistoryPresenter {
        return OrderHistoryPresenter(
            AnalyticServiceProvider.getInstance()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_orders_history_all, container, false)
        // The adapter starts with an empty list and is filled through addData. Order taps go
        // straight to the presenter.
        ordersAdapter = OrdersAdapter(
            arrayListOf(),
            object : OrdersAdapter.InteractionListener {
                override fun onClick(order: Order) {
                    presenter.onOrderClick(order)
                }
            }
        )
        // The layout must already give ordersList a LinearLayoutManager, or this cast throws. The
        // page and item count passed in are ignored, so the presenter keeps track of paging
        // itself.
        endlessRecyclerViewScrollListener =
            object : EndlessRecyclerViewScrollListener(rootView.ordersList.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    presenter.onLoadMore()
                }
            }
        rootView.ordersList.adapter = ordersAdapter
        rootView.ordersList.addOnScrollListener(endlessRecyclerViewScrollListener)

        return rootView
    }

    /**
     * Receives each batch the presenter delivers and passes it to the adapter's data set.
     */
    override fun addData(orders: List<Order>) {
        ordersAdapter.updateDataSet(orders)
    }

    /**
     * Only shows the placeholder. Nothing in this fragment hides it again.
     */
    override fun showNoHistory() {
        noTripsLayout.visibility = View.VISIBLE
    }

    override fun showNoConnectionError() {
        noInternetLayout.visibility = View.VISIBLE
    }

    override fun disableButton(buttonView: View, block: Boolean) {
        TODO("not implemented")
    }

    override fun showErrorPlaceHolder(show: Boolean, error: String) = super<BaseFragment>.showErrorPlaceHolder(show, error)

    /**
     * The first call shows the centred spinner and hides the bottom bar. Every later call, such as
     * paging after scrolling, shows the bottom upload bar instead, so the list stays visible.
     */
    override fun showLoading(delay: Long) {
        if (firstLoad) {
            upload_progress_bar_layout.gone()
            center_progress_bar.show()
            firstLoad = false

        } else {
            center_progress_bar.gone()
            upload_progress_bar_layout.show()
        }
    }

    /**
     * Hides both indicators, so it works whichever one showLoading chose.
     */
    override fun hideLoading() {
        center_progress_bar.gone()
        upload_progress_bar_layout.gone()
    }

    /**
     * Notifies the presenter before the base fragment's own teardown.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Opens the summary screen on top of the hosting activity.
     */
    override fun showOrderSummary() {
        requireActivity().startActivity<OrderSummaryActivity>()
    }

}
