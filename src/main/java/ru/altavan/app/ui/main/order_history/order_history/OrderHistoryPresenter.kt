/*
 * Drives the order history screen: init binds the view and loads the first page, onLoadMore
 * fetches the page after the last one received, and a click caches the order in the repository
 * before routing to its summary. lastPage is shared between loads, so onLoadMore depends on the
 * first load having finished.
 */
package ru.altavan.app.ui.main.order_history.order_history

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.altavan.app.App
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.R
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.utils.log

class OrderHistoryPresenter(
    private val view: OrderHistoryContract.View,
    private val router: OrderHistoryContract.Router,
    private val orderingRepository: OrderingRepository,
    coroutineScope: LifecycleCoroutineScope
) : OrderHistoryContract.Presenter, CoroutineScope by coroutineScope {

    private var loaderJob: Job? = null
    /**
     * Replaced by each successful load; as lateinit, reading it before the first load completes
     * throws.
     */
    private lateinit var lastPage: OrdersPageResponse
    /**
     * Lets view.showLoading tell the first displayed loader apart from later ones.
     */
    private var isFirstLoad = true


    override fun init() {
        view.init(this)
        loadOrdersInit()
    }

    override fun onOrderClick(order: Order) {
        orderingRepository.setOrderCache(order)
        router.showOrderSummary()
    }

    private fun loadOrdersInit() {
        // On failure the message is shown with a no-connection state, and any pending loader is
        // cancelled and hidden.
        launch(Dispatchers.MainWithErrorHandling({ handleError(it); view.showNoConnectionError(); loaderJob?.cancel(); view.hideLoading() })) {
            showLoading()
            val response = orderingRepository.getOrders()
            lastPage = response
            if (response.entries.isEmpty())
                view.showNoHistory()
            else
                view.addData(response.entries)
            // Cancelling stops the delayed loader from appearing after the data is already shown.
            loaderJob?.cancel()
            view.hideLoading()
        }
    }

    // The loader appears only if loading takes longer than the delay; the job is cancelled once data arrives.
    private fun showLoading() {
        loaderJob?.cancel()
        loaderJob = launch(Dispatchers.MainWithErrorHandling {
            log(it)
        }) {
            withContext(Dispatchers.IO) {
                delay(800)
            }
            view.showLoading(isFirstLoad)
            isFirstLoad = false
        }
    }

    override fun onLoadMore() {
        launch(Dispatchers.MainWithErrorHandling({ handleError(it); loaderJob?.cancel(); view.hideLoading() })) {
            // Asks for currentPage + 1 of the last response, e.g. page 3 after page 2.
            val response = orderingRepository.getOrders(lastPage.currentPage + 1)
            lastPage = response
            view.addData(response.entries)
        }
    }

    private fun handleError(rootError: Throwable) {
        // A null or empty message shows nothing; otherwise the localized message is used, with a
        // fallback string.
        if (rootError.message?.isNotEmpty() == true) {
            view.showError(rootError.localizedMessage ?: App.context.getString(R.string.unknown_error))
        }
    }

    override fun onDestroy() {
        loaderJob?.cancel()
    }
}
