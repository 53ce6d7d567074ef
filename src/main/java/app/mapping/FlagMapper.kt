package app.mapping

import app.verification.OtpSendResult
import auth.response.VerificationResponse

/**
 * [VerificationResponse] → [OtpSendResult].
 *
 * Basic field-by-field mapper for API → SDK models.
 */
fun VerificationResponse.toFlag(): OtpSendResult =
    OtpSendResult(
        isSuccess = isSuccess.toBoolean(),
        leftUntilResendAttempt = leftUntilResendAttempt.toInt(),
    )
