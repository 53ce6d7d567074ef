/*
 * Result of a payment operation as parsed from JSON; every field is a nullable string, so callers
 * must handle each one being absent.
 */
package payment.models

import com.google.gson.annotations.SerializedName

class PaymentOperation {
    @SerializedName("processingId")
    var processingId: String? = null
        private set

    @SerializedName("paymentId")
    var paymentId: String? = null
        private set

    @SerializedName("operationDate")
    var operationDate: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    /**
     * The JSON key retry is bound to retryMillis; the value is text and must be parsed before use
     * as a number.
     */
    @SerializedName("retry")
    var retryMillis: String? = null
        private set
}
