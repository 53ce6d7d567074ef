/*
 * Wraps the auto-payment data under the "autoPayment" key; null when that key is absent.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class AutoPaymentResponse constructor(
    @SerializedName("autoPayment")
    val autoPayment: AutoPaymentData? = null
)
