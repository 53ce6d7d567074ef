/*
 * A closed set of payment methods, so an exhaustive when must cover every variant; only two carry
 * data, a nullable public id and an ObdetorArgument.
 */
package app.payment.method2

import entity.ObdetorArgument

sealed class PaymentMethod {
  data class MercadoPago(val publicId: String?) : PaymentMethod()

  data class Obdetor(val obdetorArgument: ObdetorArgument) : PaymentMethod()

  data object Cloudpayments : PaymentMethod()

  data object WebViewAcquiring : PaymentMethod()

  data object Yookassa : PaymentMethod()

  data object BePaid : PaymentMethod()

  data object BePaidStripe : PaymentMethod()

  data object MtsPay : PaymentMethod()
}
