/*
 * Defines the closed set of inputs that the payment-method selection screen can send, either as
 * singleton objects with no data or as data classes carrying a payload, so a handler can match
 * them exhaustively with when.
 */
package feature.paymentmethods.selection

import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem

sealed class PaymentAction {
    data object OnBackClick : PaymentAction()
    data object OnUpdateState : PaymentAction()
    data object OnShowMapScreen : PaymentAction()
    data object OnCardBind : PaymentAction()
    /**
     * apsType is nullable, so a click can arrive without a method type.
     */
    data class OnMethodClicked(
        val apsType: PaymentMethodItem.ApsType?,
    ) : PaymentAction()

    data object OnFetchData : PaymentAction()
    data object OnTinkoffPaySelected : PaymentAction()
    data object OnSberPaySelected : PaymentAction()


    data class OnMtsPayResultReceived(val result: String) : PaymentAction()
    /**
     * isFromWidget defaults to false when the caller leaves it out.
     */
    data class OnOpenMtsPayProcessingScreen(
        val bindingState: MtsPayBindingState,
        val isFromWidget: Boolean = false,
    ) : PaymentAction()

    data class OnProcessMtsPayBinding(val method: String) : PaymentAction()
}
