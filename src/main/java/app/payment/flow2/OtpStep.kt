package app.payment.flow2

/**
 * Шаг аутентификации одноразовым кодом (OTP).
 *
 * @property otpTimeAcceptedResponse момент получения ответа; по умолчанию — время создания шага.
 */
class OtpStep(
    val phone: String,
    val leftUntilResendAttempt: Int,
    val otpTimeAcceptedResponse: Long = System.currentTimeMillis()
) : AuthStep()
