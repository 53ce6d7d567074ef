/*
 * Holds a session's service token and scenario type, plus the type and id of the selected payment
 * tool, both of which may be null.
 */
package payment.model2

import app.payment.method.PaymentMethodType

class PaymentSession(
    val serviceToken: String,
    val scenarioType: String,
    val selectedPaymentToolType: PaymentMethodType?,
    val selectedPaymentToolId: String?,
)
