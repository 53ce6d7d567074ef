/*
 * Sealed set of inputs to the card-binding screen; some cases carry data: a loading flag, or a key
 * and value for a payload.
 */
package app.cardbinding

sealed class PaymentEvent {
    data class OnChangeLoadingStatus(val isLoading: Boolean) : PaymentEvent()
    data object SendAppmetricaEvent : PaymentEvent()
    data object OnCardBindingSuccess : PaymentEvent()
    data object OnCloseScreen : PaymentEvent()
    data object OnMirPayError : PaymentEvent()
    data class OnExtendPayload(val key: String, val value: String) : PaymentEvent()
    /**
     * isSuccess marks the report as success or failure; key and value give its detail.
     */
    data class SendPaymentResultReport(
        val isSuccess: Boolean,
        val key: String,
        val value: String
    ) : PaymentEvent()
}
