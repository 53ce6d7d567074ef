/*
 * Gson fills this checkout reply from JSON with the payer profile, payment method lists and
 * optional loyalty service info.
 */
package app.checkout.response

import cashier.model.ServiceInfo
import payment.models.PaymentMethodItem2
import payment.models.PaymentMethods
import profile.data.FiscalProfile
import com.google.gson.annotations.SerializedName

class CheckoutResponse {
    /**
     * Reading a lateinit field that the JSON left out throws UninitializedPropertyAccessException.
     */
    @SerializedName("payerData")
    lateinit var payerData: FiscalProfile
        private set

    @SerializedName("pelneNia")
    lateinit var pelneNia: List<PaymentMethodItem2>
        private set

    @SerializedName("paymentMethods")
    lateinit var paymentMethods: PaymentMethods
        private set

    @SerializedName("loyalty")
    var loyalty: ServiceInfo? = null
        private set
}
