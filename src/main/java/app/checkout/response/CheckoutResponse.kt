package app.checkout.response

import cashier.model.ServiceInfo
import payment.models.PaymentMethodItem2
import payment.models.PaymentMethods
import profile.data.FiscalProfile
import s8.c_2

/**
 * Setters are private; reading a lateinit field before it is assigned throws.
 */
class CheckoutResponse {
    @c_2("payerData")
    lateinit var payerData: FiscalProfile
        private set

    @c_2("pelneNia")
    lateinit var pelneNia: List<PaymentMethodItem2>
        private set

    @c_2("paymentMethods")
    lateinit var paymentMethods: PaymentMethods
        private set

    /**
     * Only loyalty may stay null.
     */
    @c_2("loyalty")
    var loyalty: ServiceInfo? = null
        private set
}
