/*
 * Events the subscription view model handles; all three override toString with a readable name.
 */
package subscription

sealed class SubscriptionEvent {
    /**
     * Starts loading the subscription details; the view model loads nothing until it is sent.
     */
    data object InitObservers : SubscriptionEvent() {
        override fun toString(): String = "OnInitObservers"
    }
    data object CloseScreenClicked : SubscriptionEvent() {
        override fun toString(): String = "OnCloseScreenClicked"
    }
    data class ReceiptItemClicked(val receiptId: String?) : SubscriptionEvent() {
        override fun toString(): String = "OnReceiptItemClicked(receiptId=$receiptId)"
    }
}
