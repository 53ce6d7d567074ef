package app.payment.flow2

import app.payment.method.PaymentMethod

/**
 * Параметры оплаты.
 */
class PaymentRequest(
    val paymentTool: PaymentMethod,
    val additionalProcess: FiscalData?,
    val loyalty: LoyaltyPoints?,
    val isUseBnpl: Boolean
)
