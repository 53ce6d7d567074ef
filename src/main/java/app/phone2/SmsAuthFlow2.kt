/*
 * Runs the two SMS login steps. sendSmsCode asks the repository for a code and logs the outcome by
 * the server's error code. verifyCode sends the phone, the code and the build's client
 * credentials, then on success stores the tokens, updates the session expiry and logs success.
 * Both methods return the repository result unchanged, so callers handle errors themselves.
 * formatTime turns a countdown in seconds into a minutes:seconds label.
 */
package app.phone2

import app.auth2.SessionManager
import app.auth4.AuthRepository
import app.result2.Result2
import ru.altavan.core_network.api.entity.BuildConfig as BuildConfig2
import auth2.SmsAuthLogger
import ru.altavan.data_sms_auth.api.entity.AuthResponse
import ru.altavan.data_sms_auth.api.entity.SmsResponse
import session2.AuthSession

class SmsAuthFlow2(
    private val buildConfig: BuildConfig2,
    private val smsAuthRepository: AuthRepository,
    private val logger: SmsAuthLogger,
    private val tokenManager: SessionManager,
    private val refreshTokenHandler: AuthSession,
) {

    suspend fun sendSmsCode(
        phone: String,
        hCaptchaToken: String?,
    ): Result2<SmsResponse> {
        logger.onSmsRequested(phone)

        val result = smsAuthRepository.requestSmsCode(
            phone = phone,
            hCaptchaToken = hCaptchaToken,
        )

        when (result) {
            is Result2.Success -> {}

            is Result2.Error -> {
                // Two server codes are logged as their own events and not as failures. Any other
                // value goes to the generic failure log.
                val serverCode = result.customServerExceptionCode
                when (serverCode) {
                    "SwitchToDefaultAuthMethodNeeded" -> {
                        logger.logDefaultAuthShown()
                    }

                    "SmsCodeSent" -> {
                        logger.logSmsAlreadySent()
                    }

                    else -> {
                        logger.logLoginFailed(
                            result.message,
                            result.statusCode,
                            result.throwable,
                            result.customServerExceptionCode,
                        )
                    }
                }
            }
        }

        return result
    }

    suspend fun verifyCode(
        phone: String,
        code: String,
    ): Result2<Any> {
        logger.onSmsCodeEntered(phone, code)

        val result = smsAuthRepository.authorize(
            phone = phone,
            smsCode = code,
            clientId = buildConfig.clientId,
            clientSecret = buildConfig.clientSecret,
        )

        when (result) {
            is Result2.Error -> {
                logError(result.message, result.throwable)
                logger.onSmsAuthFailed(result.statusCode.toString(), result.message)
                return result
            }

            is Result2.Success -> {
                val response = result.data

                val refreshToken = response.refreshToken
                val token = response.token
                // Tokens are saved only when both are present. If either is null nothing is
                // stored, yet the expiry below is still updated and success is still logged.
                if (refreshToken != null && token != null) {

                    tokenManager.saveTokens(
                        accessToken = token,
                        refreshToken = refreshToken,
                    )
                }

                refreshTokenHandler.updateExpiry(expiresIn = response.expiresIn)
                logger.onSmsAuthSuccess()
            }
        }
        return result
    }

    /**
     * Returns null for zero or negative input. For 125 it gives 125/60=2 and 125%60=5, so "02:05".
     * Minutes are not capped, so 6000 gives "100:00".
     */
    fun formatTime(timeLeft: Long): String? {
        if (timeLeft <= 0L) {
            return null
        }
        val minutes = timeLeft / 60
        val seconds = timeLeft % 60
        return "%02d:%02d".format(
            minutes,
            seconds,
        )
    }

    /**
     * verifyCode calls this before onSmsAuthFailed, so each failed verification writes two log
     * entries.
     */
    suspend fun logError(
        message: String?,
        throwable: Throwable?,
    ) {
        logger.onSmsLoginFailed(message, throwable)
    }

    companion object
}
