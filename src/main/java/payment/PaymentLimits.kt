/*
 * Carries two BigDecimal amounts, a balance threshold and a monthly payments limit, serialized by
 * Gson.
 */
package payment

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class PaymentLimits(
    @SerializedName("balanceThreshold")
    private val balanceThreshold: BigDecimal,
    @SerializedName("monthlyPaymentsLimit")
    private val monthlyPaymentsLimit: BigDecimal
)
