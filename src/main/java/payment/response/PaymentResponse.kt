/*
 * Gson fills both lateinit fields from JSON; reading either unset throws.
 */
package payment.response

import com.google.gson.annotations.SerializedName

internal class PaymentResponse {
  @SerializedName("qrcId")
  lateinit var qrcId: String

  @SerializedName("paymentPageUrl")
  lateinit var paymentPageUrl: String
}
