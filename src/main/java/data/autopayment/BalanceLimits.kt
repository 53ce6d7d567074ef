/*
 * Groups three min/max pairs: the amount, the balance threshold and the monthly payments limit.
 * Each is lateinit and throws if read while the key is missing.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class BalanceLimits {

    @SerializedName("amount")
    lateinit var amount: LimitValue
        private set

    @SerializedName("balanceThreshold")
    lateinit var balanceThreshold: LimitValue
        private set

    @SerializedName("monthlyPaymentsLimit")
    lateinit var monthlyPaymentsLimit: LimitValue
        private set

}
