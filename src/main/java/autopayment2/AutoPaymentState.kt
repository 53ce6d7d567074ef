package autopayment2

import app.payment.flow2.OtpStep

/**
 * Every field defaults to null, so an empty state needs no arguments.
 */
class AutoPaymentState(
    private val autoPaymentId: String? = null,
    private val autoPaymentURL: String? = null,
    // Шаг ввода кода для подтверждения операции
    val confirmOtp: OtpStep? = null,
)
