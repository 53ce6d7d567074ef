package app.payment.model

import app.payment.method.PaymentMethod
import app.payment.method.PaymentSuccessResult
import java.io.Serializable

/**
 * A top-up of the LEWIS card paid inside a payment: its invoice, session and tool, and the result
 * once the invoice's status reports one.
 */
data class PaymentLimit(
    val invoiceId: String? = null,
    val sessionId: String? = null,
    val paymentMethod: PaymentMethod? = null,
    val result: PaymentSuccessResult? = null,
) : Serializable
