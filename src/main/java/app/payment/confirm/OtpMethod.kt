package app.payment.confirm

import s8.c_2

/**
 * ConfirmMethod variant holding a single otp string, private to this class.
 */
internal class OtpMethod(
    @c_2("otp")
    private val otp: String
) : ConfirmMethod()
