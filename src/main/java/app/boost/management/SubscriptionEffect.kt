/*
 * Lists the one-shot outcomes the subscription screen can emit, such as navigation, toasts and a
 * sheet, as a sealed hierarchy so handlers can match every case.
 */
package app.boost.management

sealed class SubscriptionEffect {

    data class ShowWebView(val link: String) : SubscriptionEffect()

    data object ShowConnectionErrorToast : SubscriptionEffect()

    data object CloseScreenClicked : SubscriptionEffect()

    /**
     * The two screen-opening effects identify their subscription by a string id.
     */
    data class ShowReceiptScreen(val subscriptionId: String) : SubscriptionEffect()

    data class OpenCancellationScreen(val subscriptionId: String) : SubscriptionEffect()

    data class ShowErrorToast(val message: String) : SubscriptionEffect()

    data object ShowCardSelectSheet : SubscriptionEffect()
}
