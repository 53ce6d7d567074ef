/*
 * Holds an optional balance limits part and an optional fixed-date schedule; Gson omits null
 * fields by default.
 */
package payment

import com.google.gson.annotations.SerializedName

class PaymentCondition (
    @SerializedName("balance")
    private val balance: PaymentLimits? = null,
    @SerializedName("schedule")
    private val schedule: FixedDate? = null
)
