/*
 * Bundles a list of payment methods with an optional PaymentMethods value, serializable for
 * transfer.
 */
package payment5

import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethods
import java.io.Serializable

data class SimplePaymentMethods(
    val pelneNia: List<PaymentMethod>,
    val paymentMethods: PaymentMethods?
) : Serializable
