/*
 * Loads order history one page at a time into screen state. Initialization resets paging, marks
 * the list as loading and requests page one, and later pages come from the pagination-end event.
 * Each load fetches lorsadex data when enabled, then has the mapper merge the new page with the
 * items already shown. On failure, loaded items stay visible, and only an empty list becomes an
 * error state.
 */
package app.orders2

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.orders2.OrdersScreenState.OrdersListState
import orders.mapper.OrderListMapper
import app.rental.RentalDataSource
import app.result2.Result2
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_lorsadex.api.entity.response.LorsadexResponse

internal class OrdersHistoryViewModel(
    private val ordersInteractor: RentalDataSource,
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
    private val ordersMapper: OrderListMapper,
    private val dispatcherIO: CoroutineDispatcher,
) : BaseViewModel<OrdersScreenState, Any, OrdersEvent>(OrdersScreenState()) {

    init {
        initialize()
    }

    private fun initialize() {
        // Runs on every initialization, including each OnInitData event, so the screen-shown event
        // is logged each time.
        viewModelScope.launch(dispatcherIO) {
            analyticsLogger.logEvent("shown_screen_ride_history_list")
            logger.createInfoLog("Orders history screen was opened and initialized")
                .withType("ordersHistory")
                .withAction("initialization")
                .send()
        }

        viewModelScope.launch {
            // totalPages starts at 1 so the guard in loadNextPage lets page one through (1 > 1 is
            // false); Loading is not HasData, so the first load merges with an empty cached list.
            updateState { it.copy(nextPage = 1, totalPages = 1, orders = OrdersListState.Loading) }
            loadNextPage()
        }
    }

    private fun loadNextPage() {
        viewModelScope.launch(dispatcherIO) {
            val state = currentState

            // Nothing to do while a page is loading or once every page has been loaded
            if (state.isLoading || state.nextPage > state.totalPages) {
                return@launch
            }

            // A pagination event that reads the state after this point returns at the guard.
            updateState { it.copy(isLoading = true) }

            val pageToLoad = state.nextPage
            val currentOrders = (state.orders as? OrdersListState.HasData)?.items ?: listOf()

            // A disabled feature or a failed lorsadex call gives null, and the orders page still
            // loads.
            val lorsadex = if (ordersInteractor.isLorsadexEnabled()) {
                (ordersInteractor.getLorsadex() as? Result2.Success<LorsadexResponse?>)?.data
            } else {
                null
            }

            when (val result = ordersInteractor.getOrders(pageToLoad)) {
                is Result2.Success -> {
                    val listWithOrders = ordersMapper.mapPage(
                        response = result.data,
                        nextPage = pageToLoad,
                        cachedItems = currentOrders,
                        lorsadexResponse = lorsadex,
                    )

                    // Example: with totalPages 3, loading page 3 sets nextPage to 4, and 4 > 3
                    // stops paging; a missing totalPages becomes 0, which stops paging after this
                    // page.
                    updateState {
                        it.copy(
                            nextPage = pageToLoad + 1,
                            totalPages = result.data.totalPages ?: 0,
                            orders = listWithOrders,
                            isLoading = false,
                        )
                    }
                }

                is Result2.Error -> {
                    // nextPage is not advanced, so the next pagination event retries the same
                    // page.
                    updateState {
                        it.copy(
                            orders = if (currentOrders.isEmpty()) {
                                OrdersListState.Error
                            } else {
                                OrdersListState.HasData(
                                    items = currentOrders,
                                )
                            },
                            isLoading = false,
                        )
                    }
                }
            }
        }
    }

    override fun handleEvent(event: OrdersEvent) {
        when (event) {
            OrdersEvent.OnOperationsPaginationEndReached -> loadNextPage()
            // Resets paging and the list, then reloads from page one.
            OrdersEvent.OnInitData -> initialize()
        }
    }

    private companion object
}
