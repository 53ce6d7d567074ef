/*
 * Gson request body combining a payment condition, the amount as a string, and the
 * confirmConditionsAfterPayment flag.
 */
package payment

import com.google.gson.annotations.SerializedName

class PaymentRequest (
    @SerializedName("condition")
    private val condition: PaymentCondition,
    @SerializedName("amount")
    private val amount: String,
    @SerializedName("confirmConditionsAfterPayment")
    private val confirmConditionsAfterPayment: Boolean,
)
