/*
 * Link text with its external URL; both are required lateinit strings and throw when read unset.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PaymentReference {
    @SerializedName("text")
    lateinit var text: String
        private set

    @SerializedName("extUrl")
    lateinit var extUrl: String
        private set
}
