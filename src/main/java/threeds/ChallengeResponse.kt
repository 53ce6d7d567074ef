/*
 * Gson response with a nullable operation result and nullable ACS confirm parameters, both
 * read-only outside the class.
 */
package threeds

import com.google.gson.annotations.SerializedName
import payment.models.PaymentOperation

class ChallengeResponse {

    @SerializedName("result")
    var result: PaymentOperation? = null
        private set

    @SerializedName("confirm")
    var confirm: AcsChallengeParams? = null
        private set
}
