/*
 * Loads the order history page by page and drives the view's loader, empty-state, list and error
 * commands. The first page is requested when the view first attaches. onLoadMore uses the stored
 * last page to request the next one, so it depends on a first page having arrived. Each request
 * starts a loader timer and cancels the previous one, and both request paths hide the loader when
 * they end.
 */
package ru.altavan.app.ui.main.orderHistory

import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.OrdersPageResponse
import ru.altavan.app.data.repository.AnalyticService
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.utils.subscribeWithErrorLogConsumer

@InjectViewState
class OrderHistoryPresenter(analyticService: AnalyticService) : BasePresenter<OrderHistoryView>(analyticService) {

    /**
     * Reading this before any page has arrived throws UninitializedPropertyAccessException.
     */
    private lateinit var lastPage: OrdersPageResponse
    /**
     * Both requests share this field, so starting one request disposes the other request's pending
     * loader.
     */
    var loaderDisposable: Disposable? = null


    //region scope
    override fun onFirstViewAttach() {
        track(OrderingRepositoryProvider.instance.getOrders()
                .addSchedulers()
                .doOnSubscribe {
                    loaderDisposable?.dispose() //get rid of last loader
                    loaderDisposable = timerObservable(800)
                            .addSchedulers()
                            .subscribeWithErrorLogConsumer {
                                viewState.showLoading()
                            } //set up new show loader process
                }.doFinally {
                    loaderDisposable?.dispose()
                    viewState.hideLoading()
                }
                .subscribe({ orders ->
                    lastPage = orders
                    // An empty first page shows the no-history state instead of an empty list.
                    if (orders.entries.isEmpty()) {
                        viewState.showNoHistory()
                    } else viewState.addData(orders.entries)
                }, { e ->
                    handleError(e)
                    // Only a failed first load shows the connection error.
                    viewState.showNoConnectionError()
                }))
    }
    //endregion


    //region events
    fun onOrderClick(order: Order) {
        // The repository caches the order before the summary is shown.
        OrderingRepositoryProvider.instance.setOrderCache(order)
        viewState.showOrderSummary()
    }

    fun onLoadMore() {
        // Requests the page after the last one received; for example, currentPage 2 requests page
        // 3.
        track(OrderingRepositoryProvider.instance.getOrders(lastPage.currentPage + 1)
                .addSchedulers()
                .doOnSubscribe {
                    loaderDisposable?.dispose() //get rid of last loader
                    loaderDisposable = timerObservable(800)
                            .addSchedulers()
                            .subscribeWithErrorLogConsumer {
                                viewState.showLoading()
                            } //set up new show loader process
                }
                .doFinally {
                    loaderDisposable?.dispose()
                    viewState.hideLoading()
                }
                .subscribe({ orders ->
                    lastPage = orders
                    // Later pages are appended without checking whether they are empty.
                    viewState.addData(orders.entries)
                }, ::handleError))
    }
    //endregion
}
