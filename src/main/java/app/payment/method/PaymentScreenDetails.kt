/*
 * Serializable payment screen data with availability flags, a mutable order and invoice, an
 * optional mandatory-info message and SBP token flag, and bubble texts.
 */
package app.payment.method

import java.io.Serializable
import payment2.QrPaymentInfo

class PaymentScreenDetails(
    val isLoyaltyAvailable: Boolean,
    val isAutoPaymentAvailable: Boolean,
    val isFiscalDeliveryAvailable: Boolean,
    val isBnplAvailable: Boolean,
    var order: Int,
    var invoiceCreate: QrPaymentInfo? = null,
    val paymentMandatoryInfo: UserMessage? = null,
    val isSbpTokenAvailable: Boolean? = null,
    val bubbleTitle: String,
    val bubbleSubtitle: String? = null
) : Serializable
