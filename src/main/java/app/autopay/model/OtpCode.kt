package app.autopay.model

/**
 * Класс для хранения OTP кода
 */
class OtpCode(
    val otp: String
)
