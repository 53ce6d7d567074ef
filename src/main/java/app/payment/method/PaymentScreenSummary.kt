/*
 * Serializable payment screen summary holding flags, a mutable order, an optional mandatory
 * message and bubble texts, with the BNPL flag kept private.
 */
package app.payment.method

import java.io.Serializable

class PaymentScreenSummary(
    val isLoyaltyAvailable: Boolean,
    val isAutoPaymentAvailable: Boolean,
    var order: Int,
    val isFiscalDeliveryAvailable: Boolean,
    private val isBnplAvailable: Boolean,
    val paymentMandatoryInfo: UserMessage?,
    val bubbleTitle: String,
    val bubbleSubtitle: String?
) : Serializable
