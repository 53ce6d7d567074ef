/*
 * Lists the inputs the screen can receive: click and binding-outcome signals, a clicked link, and
 * key-value pairs for a payment report or payload.
 */
package obdetor.binding

sealed class ObdetorEvent {

    data object OnCloseScreenClicked : ObdetorEvent()

    data object OnCardBindingSucceed : ObdetorEvent()

    data object OnCardBindingFailed : ObdetorEvent()

    data object OnChangeLoadingStatus : ObdetorEvent()

    data class OnHyperlinkClicked(val url: String) : ObdetorEvent()

    /**
     * Carries the result flag together with one key-value pair.
     */
    data class SendPaymentResultReport(
        val isSuccess: Boolean,
        val key: String,
        val value: String,
    ) : ObdetorEvent()

    data class OnExtendPayload(
        val key: String,
        val value: String,
    ) : ObdetorEvent()
}
