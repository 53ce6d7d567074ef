/*
 * Binds the order-history screen's views to a presenter. init receives the presenter and attaches
 * the adapter and an endless-scroll listener to ordersList. After that, the presenter drives the
 * screen through addData, the loading, empty and no-connection toggles, and showError. Row clicks
 * and scroll-triggered page requests flow back as presenter.onOrderClick and presenter.onLoadMore.
 * init must run first, because those callbacks read the lateinit presenter and would throw before
 * it is set.
 */
package ru.altavan.app.ui.main.order_history.order_history

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.ui.base.widget.EndlessRecyclerViewScrollListener
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class OrderHistoryView(
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
    private val view: View
) : OrderHistoryContract.View {

    /**
     * Assigned only in init; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: OrderHistoryContract.Presenter

    private val ordersAdapter: OrdersAdapter by lazy {
        OrdersAdapter(arrayListOf(), object : OrdersAdapter.InteractionListener {
            override fun onClick(order: Order) {
                presenter.onOrderClick(order)
            }
        })
    }

    /**
     * Created on first use inside init, so ordersList must already have a LinearLayoutManager by
     * then, otherwise the cast throws.
     */
    private val endlessRecyclerViewScrollListener by lazy {
        object : EndlessRecyclerViewScrollListener(
            view.findViewById<RecyclerView>(R.id.ordersList).layoutManager as LinearLayoutManager
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                presenter.onLoadMore()
            }
        }
    }

    override fun init(presenter: OrderHistoryContract.Presenter) {
        this.presenter = presenter
        view.findViewById<RecyclerView>(R.id.ordersList).adapter = ordersAdapter
        view.findViewById<RecyclerView>(R.id.ordersList).addOnScrollListener(endlessRecyclerViewScrollListener)
    }

    override fun addData(orders: List<Order>) {
        ordersAdapter.updateDataSet(orders)
    }

    /**
     * The first load shows the centered spinner and hides the bottom strip; later pages do the
     * reverse, so only one indicator is visible at a time.
     */
    override fun showLoading(isFirstLoad: Boolean) {
        if (isFirstLoad) {
            view.findViewById<LinearLayout>(R.id.upload_progress_bar_layout).gone()
            view.findViewById<ProgressBar>(R.id.center_progress_bar).show()
        } else {
            view.findViewById<ProgressBar>(R.id.center_progress_bar).gone()
            view.findViewById<LinearLayout>(R.id.upload_progress_bar_layout).show()
        }
    }

    override fun hideLoading() {
        view.findViewById<ProgressBar>(R.id.center_progress_bar).gone()
        view.findViewById<LinearLayout>(R.id.upload_progress_bar_layout).gone()
    }

    /**
     * Only makes the empty layout visible; nothing in this class hides it again, and the same
     * holds for noInternetLayout below.
     */
    override fun showNoHistory() {
        view.findViewById<LinearLayout>(R.id.noTripsLayout).visibility = View.VISIBLE
    }

    override fun showNoConnectionError() {
        view.findViewById<LinearLayout>(R.id.noInternetLayout).visibility = View.VISIBLE
    }

    /**
     * The toast is launched in the lifecycle scope, so it is cancelled along with that scope.
     */
    override fun showError(error: String) {
        lifecycleCoroutineScope.launch {
            UrentToastView.show(error, ToastType.ERROR)
        }
    }
}
