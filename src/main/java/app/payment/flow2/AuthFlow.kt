package app.payment.flow2

/**
 * Информация об аутентификации. Поле [type] определяет, какой из параметров используется.
 */
class AuthFlow(
    val type: AuthType,
    private val card3ds: ThreeDsChallenge?,
    private val card3ds2: ThreeDsMethodStep?,
    private val otp: OtpStep?,
    private val extAuth: ExtAuthStep?,
    val sberPay: SberPayStep?
) {
    /** Шаг аутентификации, соответствующий полученному [type]. */
    val step: AuthStep?
        get() = when (type) {
            // Only the field matching type is returned; a null there gives null even when another
            // step is set.
            AuthType.CARD3DS -> card3ds
            AuthType.CARD3DS2 -> card3ds2
            AuthType.OTP -> otp
            AuthType.EXT_AUTH -> extAuth
            AuthType.SBER_PAY -> sberPay
            // UNKNOWN always gives null, whatever the fields hold.
            AuthType.UNKNOWN -> null
        }
}
