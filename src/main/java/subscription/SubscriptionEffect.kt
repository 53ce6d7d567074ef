/*
 * One-shot effects the subscription view model emits to close the screen, open a receipt or show
 * an error.
 */
package subscription

sealed class SubscriptionEffect {
    data object CloseScreen : SubscriptionEffect() {
        override fun toString(): String = "OnCloseScreenClicked"
    }
    data class OpenReceipt(val receipt: String?) : SubscriptionEffect()
    data class ShowErrorToast(val message: String) : SubscriptionEffect()
}
