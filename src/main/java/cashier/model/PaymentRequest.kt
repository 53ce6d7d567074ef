/*
 * Carries a token id and a payment tool as JSON, and its private fields expose no Kotlin getters.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class PaymentRequest (
    @SerializedName("ssoTokenId")
    private val ssoTokenId: String?,

    @SerializedName("selectedPaymentTool")
    private val selectedPaymentTool: PaymentTool?
)
