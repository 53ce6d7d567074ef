/*
 * Payment reply read by Gson, giving either confirmation steps or a finished operation result.
 */
package payment6

import com.google.gson.annotations.SerializedName
import payment.models.PaymentOperation

internal class PaymentResponse {
    @SerializedName("confirm")
    var confirm: ConfirmRequest? = null
        private set
    @SerializedName("result")
    var result: PaymentOperation? = null
        private set
}
