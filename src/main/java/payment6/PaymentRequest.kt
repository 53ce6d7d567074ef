/*
 * Wraps a PaymentTool as paymentData; PaymentTool nests this under bnpl.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class PaymentRequest(
    @SerializedName("paymentData")
    private val paymentData: PaymentTool? = null
)
