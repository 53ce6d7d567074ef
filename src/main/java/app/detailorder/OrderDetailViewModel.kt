/*
 * Turns DetailOrderAction events into state and side effects for one order, identified by orderId
 * and orderType. Initialisation fills the state from a one-time platformInteractor fetch and from
 * two detailOrderInteractor streams, then asks that interactor to load the order. Closing emits
 * Finish, and clearing resets the interactor.
 */
package app.detailorder

import androidx.lifecycle.viewModelScope
import app.detailorder.domain.DetailOrderInteractor
import app.fetch.RemoteFetcher
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.feature_order_history.api.entity.OrderType

class OrderDetailViewModel(
    private val orderType: OrderType,
    private val orderId: String,
    private val platformInteractor: RemoteFetcher,
    private val detailOrderInteractor: DetailOrderInteractor,
) : BaseViewModel<DetailOrderState, DetailOrderSideEffect, DetailOrderAction>(
    initialState = DetailOrderState(
        orderId = orderId,
    )
) {
    override fun handleEvent(event: DetailOrderAction) {
        when (event) {
            is DetailOrderAction.OnCloseClicked -> {
                refreshOrder()
            }

            is DetailOrderAction.OnInitData -> {
                // Each OnInitData launches new collectors, so a repeated init would make duplicate
                // collectors that write the same fields.
                observeState()
            }
        }
    }

    private fun refreshOrder() {
        viewModelScope.launch {
            emitSideEffect(DetailOrderSideEffect.Finish)
        }
    }

    private fun observeState() {
        viewModelScope.launch {
            val mapProvider = platformInteractor.fetchData()
            updateState {
                it.copy(mapProvider = mapProvider)
            }
        }
        viewModelScope.launch {
            // Each new map state replaces selectedMap; this collection lasts until viewModelScope
            // is cancelled.
            detailOrderInteractor.mapState.collect { mapState ->
                updateState {
                    it.copy(selectedMap = mapState)
                }
            }
        }

        viewModelScope.launch {
            detailOrderInteractor.loading.collect { isLoading ->
                updateState {
                    it.copy(isLoading = isLoading)
                }
            }
        }

        // Runs on the calling thread, after all three coroutines are launched.
        detailOrderInteractor.loadOrder(orderId, orderType)
    }

    override fun onCleared() {
        // Clears the interactor's state when the view model is destroyed, as its collectors are
        // cancelled with viewModelScope.
        detailOrderInteractor.resetState()
    }
}
