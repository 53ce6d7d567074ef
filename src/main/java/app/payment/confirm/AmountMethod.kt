/*
 * Confirmation method holding an amount string, which Gson writes under the key amount.
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class AmountMethod(
    @SerializedName("amount")
    private val amount: String
) : ConfirmMethod()
