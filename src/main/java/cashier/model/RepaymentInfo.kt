/*
 * Carries a required minimum payment amount and repayment ratio, plus an optional cashback value,
 * all as strings.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class RepaymentInfo {
    @SerializedName("minPaymentAmount")
    lateinit var minPaymentAmount: String
        private set
    @SerializedName("repaymentRatio")
    lateinit var repaymentRatio: String
        private set
    @SerializedName("cashbackValue")
    var cashbackValue: String? = null
        private set
}
