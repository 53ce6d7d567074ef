/*
 * Gson-mapped response holding payment methods and a list of items. Both fields stay null when the
 * JSON lacks them, and their private setters stop outside code from assigning them.
 */
package app.payment.response

import payment.models.PaymentMethodItem2
import payment.models.PaymentMethods
import com.google.gson.annotations.SerializedName

class PaymentOptionsResponse2 {
    @SerializedName("paymentMethods")
    var paymentMethods: PaymentMethods? = null
        private set

    @SerializedName("pelneNia")
    var pelneNia: List<PaymentMethodItem2>? = null
        private set
}
