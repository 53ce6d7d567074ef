package app.payment.response

import payment.models.PaymentMethodItem2
import payment.models.PaymentMethods
import s8.c_2

class PaymentOptionsResponse2 {
    @c_2("paymentMethods")
    var paymentMethods: PaymentMethods? = null
        /**
         * The setter is private, so outside code can only read these; both default to null.
         */
        private set

    @c_2("pelneNia")
    var pelneNia: List<PaymentMethodItem2>? = null
        private set
}
