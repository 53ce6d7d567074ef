/*
 * Holds a PaymentMethod and the isSinglePaymentTool flag; both are assigned once in the only
 * constructor and are read-only after that.
 */
package app.payment.model3

import app.payment.method.PaymentMethod

class PaymentToolState {
    val isSinglePaymentTool: Boolean
    val paymentMethodTool: PaymentMethod

    constructor(isSinglePaymentTool: Boolean, paymentMethodTool: PaymentMethod) {
        this.isSinglePaymentTool = isSinglePaymentTool
        this.paymentMethodTool = paymentMethodTool
    }
}
