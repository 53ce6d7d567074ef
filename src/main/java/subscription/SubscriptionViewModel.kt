/*
 * Turns screen events into state updates and one-shot effects for the subscription receipt screen.
 * InitObservers collects the repository's subscription details flow; each non-null subscription
 * sets the id and loading flag, looks up its purchases by transaction id, waits briefly, then
 * publishes them and clears loading. Close and receipt clicks each emit an effect from a
 * coroutine, the receipt one after fetching the receipt.
 */
package subscription

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import core.cards.ReceiptSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

class SubscriptionViewModel(
    private val subscriptionId: String,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val receiptRepository: ReceiptSource
) : BaseViewModel<SubscriptionReceiptState, SubscriptionEffect, SubscriptionEvent>(
    SubscriptionReceiptState()
) {

    override fun onEvent(event: SubscriptionEvent) {
        when(event) {
            is SubscriptionEvent.CloseScreenClicked -> closeScreen()
            is SubscriptionEvent.ReceiptItemClicked -> openReceipt(event.receiptId)
            SubscriptionEvent.InitObservers -> onInitObservers()
        }
    }

    private fun onInitObservers() {
        loadSubscription()
    }

    private fun loadSubscription() {
        // Collection runs in viewModelScope and stops with the view model; a repeated
        // InitObservers starts a second collector.
        viewModelScope.launch {
            subscriptionInteractor
                .getSubscriptionDetails(subscriptionId)
                .collect(SubscriptionCollector())
        }
    }

    private fun closeScreen() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionEffect.CloseScreen)
        }
    }

    private fun openReceipt(receiptId: String?) {
        viewModelScope.launch {

            val transactionId = receiptId

            // A null id is passed through as is, and whatever comes back, null included, goes into
            // the OpenReceipt effect.
            val result = receiptRepository.fetchReceipt(transactionId)

            emitSideEffect(SubscriptionEffect.OpenReceipt(result))
        }
    }

    private inner class SubscriptionCollector : FlowCollector<UserSubscriptionsResponse.Subscription?> {
        override suspend fun emit(value: UserSubscriptionsResponse.Subscription?) {
            handleSubscription(value)
        }

        private suspend fun handleSubscription(value: UserSubscriptionsResponse.Subscription?) {
            // Null emissions are skipped, so the previous state, including isLoading, stays
            // unchanged.
            if (value == null) return

            setState {
                it.copy(actualSubscriptionId = value.id.orEmpty(), isLoading = true)
            }

            // Purchases without a transaction id are dropped, so three purchases with one missing
            // id give two ids; a null purchase list gives an empty list.
            val transactionIds = buildList {
                value.lastPurchases?.forEach { purchase ->
                    purchase.transactionId?.let(::add)
                }
            }

            val purchases = subscriptionInteractor.getTransactionsInfo(transactionIds)

            // Keep the loading state visible for a short moment before showing the purchases
            delay(800)

            setState {
                it.copy(lastPurchases = purchases, isLoading = false)
            }
        }

    }


    private companion object

}
