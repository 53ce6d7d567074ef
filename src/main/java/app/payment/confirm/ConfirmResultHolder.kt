package app.payment.confirm

import payment.models.PaymentOperation
import s8.c_2

internal class ConfirmResultHolder {
    /**
     * Null until set; the private setter blocks assignment from outside this class.
     */
    @c_2("result")
    var result: PaymentOperation? = null
        private set
}
