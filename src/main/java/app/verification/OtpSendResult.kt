/*
 * Holds whether an OTP send succeeded and the leftUntilResendAttempt count.
 */
package app.verification

class OtpSendResult(
    val isSuccess: Boolean,
    val leftUntilResendAttempt: Int,
)
