/*
 * Gson-read payment reference plus a list of commission texts that may be null.
 */
package payment.dto

import com.google.gson.annotations.SerializedName
import payment.models.PaymentReference

class PaymentMandatoryInfo(
    @field:SerializedName("commissionInfo")
    val commissionInfo: List<CommissionText>?,
    @field:SerializedName("reference")
    val reference: PaymentReference
)
