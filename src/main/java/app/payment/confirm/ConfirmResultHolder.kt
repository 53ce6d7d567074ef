/*
 * Holds a PaymentOperation read from the JSON key result, or null if it is missing.
 */
package app.payment.confirm

import payment.models.PaymentOperation
import com.google.gson.annotations.SerializedName

internal class ConfirmResultHolder {
    /**
     * The private setter means outside code can only read the value that deserialization set.
     */
    @SerializedName("result")
    var result: PaymentOperation? = null
        private set
}
