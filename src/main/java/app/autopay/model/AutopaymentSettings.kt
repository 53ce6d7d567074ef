/*
 * Groups the payment condition, the fixed amount and the post-payment confirmation flag.
 */
package app.autopay.model

import java.math.BigDecimal

class AutopaymentSettings(
    val condition: PaymentCondition,
    val amount: BigDecimal,
    val confirmConditionsAfterPayment: Boolean
)
