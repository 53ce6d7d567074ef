/*
 * Holds the nullable url that PromisedPayment.externalPay parses into.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class ExternalPayment {
    @SerializedName("url")
    var url: String? = null
        private set
}
