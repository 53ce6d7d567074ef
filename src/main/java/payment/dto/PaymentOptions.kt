/*
 * Top-level Gson response grouping the bank list with optional mandatory payment info and optional
 * payment methods.
 */
package payment.dto

import com.google.gson.annotations.SerializedName

class PaymentOptions(
    @field:SerializedName("banks")
    val banks: List<BankInfo>,
    @field:SerializedName("paymentMandatoryInfo")
    val paymentMandatoryInfo: PaymentMandatoryInfo?,
    @field:SerializedName("paymentMethods")
    val paymentMethods: List<PaymentMethod>?,
)
