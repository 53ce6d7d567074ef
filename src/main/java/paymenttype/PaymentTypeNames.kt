package paymenttype

import app.payment.model.PaymentScreen

/**
 * Maps payment screens to a name string, with unlisted screens giving an empty string.
 */
public fun PaymentScreen.toPaymentName(): String = when (this) {
    PaymentScreen.PAYMENT, PaymentScreen.LEWIS -> "payment"
    PaymentScreen.PAYMENT_TOOLS -> "pelneNia"
    else -> ""
}
