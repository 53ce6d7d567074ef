/*
 * Notice text and its type, with an optional linked reference, parsed from JSON and shared by
 * several payment options.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PaymentMandatoryInfo {
    @SerializedName("text")
    lateinit var text: String
        private set

    @SerializedName("type")
    lateinit var type: String
        private set

    /**
     * Stays null when the JSON has no reference object.
     */
    @SerializedName("reference")
    var reference: PaymentReference? = null
        private set
}
