package payment.response

import s8.c_2

/**
 * Reading either property before it is assigned throws UninitializedPropertyAccessException.
 */
internal class PaymentResponse {
  @c_2("qrcId")
  lateinit var qrcId: String

  @c_2("paymentPageUrl")
  lateinit var paymentPageUrl: String
}
