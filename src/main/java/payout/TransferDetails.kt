/*
 * Gson model with the amount as text, a direction and a next-withdrawal flag; each field is
 * optional and defaults to null.
 */
package payout

import com.google.gson.annotations.SerializedName

class TransferDetails(
    @SerializedName("amount")
    private val amount: String? = null,
    @SerializedName("direction")
    private val direction: String? = null,
    @SerializedName("isNextWithdrawalEnable")
    private val isNextWithdrawalEnable: Boolean? = null
)
