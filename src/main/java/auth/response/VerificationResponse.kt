package auth.response

import s8.c_2

/**
 * Both properties are lateinit; reading either before assignment throws.
 */
class VerificationResponse {
    @c_2("isSuccess")
    lateinit var isSuccess: String
        private set

    @c_2("leftUntilResendAttempt")
    lateinit var leftUntilResendAttempt: String
        private set
}
