/*
 * Gson model for withdrawal terms, where the blocked flag, minimum amount and ratio all arrive as
 * strings.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class WithdrawalInfo(
    @SerializedName("isBlocked")
    val isBlocked: String,

    @SerializedName("minPaymentAmount")
    val minPaymentAmount: String,

    @SerializedName("repaymentRatio")
    val repaymentRatio: String,
)
