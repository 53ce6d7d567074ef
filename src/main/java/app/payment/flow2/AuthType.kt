/*
 * Maps the authentication type string from the server to an enum constant.
 */
package app.payment.flow2

/**
 * Тип аутентификации платежа.
 */
enum class AuthType(val value: String) {

    CARD3DS("card3ds"),
    CARD3DS2("card3ds2"),
    OTP("otp"),
    EXT_AUTH("extAuth"),
    SBER_PAY("sberPay"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromValue(type: String?): AuthType {
            // The match is exact and case-sensitive, so null or "CARD3DS" gives UNKNOWN.
            return entries.firstOrNull { it.value == type } ?: UNKNOWN
        }
    }

}
