/*
 * Reports each step of SMS login as a structured log entry, and for some outcomes also as an
 * analytics event. Each log entry is started by an inherited logAuthInfo or logAuthWarning helper,
 * tagged with an action name and fields, and dispatched by send(). Analytics events go straight to
 * the AnalyticsLogger, which is also handed to the parent class.
 */
package auth2

import analytics.AnalyticsLogger
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction

class SmsAuthLogger(
    logger: Logger,
    private val analytics: AnalyticsLogger,
) : AuthAnalytics(logger, analytics) {

    /**
     * Only the digits of the phone are logged, so "+7 (900) 123" becomes "7900123"; a 4-character
     * code appears as "****", which keeps only its length.
     */
    suspend fun onSmsCodeEntered(phone: String, code: String) {
        logAuthInfo("Sms code entered. Trying to log in")
            .withAction("sms_code_entered")
            .withField("phone_number", phone.filter { it.isDigit() })
            // The one-time code is masked so it never reaches the logs
            .withField("code", "*".repeat(code.length))
            .send()
    }

    /**
     * The analytics error event is sent before the warning is logged; a null errorMessage is
     * logged as "authentication_error".
     */
    suspend fun onSmsAuthFailed(statusCode: String, errorMessage: String?) {
        analytics.trackEvent(
            eventName = "login_authentication_error",
            properties = mapOf(
                "provider" to "SMS-Provider",
                "error_code" to statusCode,
            ),
        )
        logAuthWarning("Sms code authorization complete with error", errorMessage ?: "authentication_error")
            .withAction("connect_token_password_fail")
            .withField("provider", "SMS")
            .withField("status_code", statusCode)
            .send()
    }

    suspend fun onSmsLoginFailed(message: String?, throwable: Throwable?) {
        // A null or blank message skips the analytics event, but the warning below is still
        // logged.
        if (!message.isNullOrBlank()) {
            analytics.trackEvent(
                eventName = "Login Fail",
                properties = mapOf(
                    "Auth type" to "basic",
                    "Error Type" to message,
                ),
            )
        }
        // With no throwable given, one is built from the message, or from LOG_IN_BY_SMS_ERROR when
        // the message is also null, so the warning carries a cause in every case.
        logAuthWarningWithCause(
            message = "Log in by sms failed",
            throwable = throwable ?: Throwable(message ?: LOG_IN_BY_SMS_ERROR),
        )
            .withAction("log_in_failed")
            .withField("is_libverify_enabled", "false")
            .send()
    }

    /**
     * Logs at info level under the same action as onSmsAuthSuccess, with no analytics event.
     */
    suspend fun onEmptyPhoneNumber() {
        logAuthInfo("Sms code authorization completed with empty phone number")
            .withAction("connect_token_password_success")
            .withField("provider", "SMS")
            .send()
    }

    /**
     * Logs only a warning; no analytics event is sent.
     */
    suspend fun onPushwooshTagsError(throwable: Throwable) {
        logAuthWarningWithCause(
            message =  SEND_PUSHWOOSH_USER_TAGS_ERROR,
            throwable = throwable,
        )
            .withAction("pushwoosh user tags")
            .withField("provider", "SMS")
            .send()
    }

    suspend fun onSmsAuthSuccess() {
        analytics.trackEvent(
            eventName = "login_authentication_success",
            properties = mapOf("provider" to "SMS-Provider"),
        )
        logAuthInfo("Sms code authorization complete successfully")
            .withAction("connect_token_password_success")
            .withField("provider", "SMS")
            .send()
    }

    /**
     * The phone is reduced to its digits, as in onSmsCodeEntered.
     */
    suspend fun onSmsRequested(phone: String) {
        logAuthInfo("Sms with auth code requested from sms provider")
            .withAction("request_sms_by_provider_sms")
            .withField("phone_number", phone.filter { it.isDigit() })
            .send()
    }

    companion object {
        private const val LOG_IN_BY_SMS_ERROR = "Log in by sms failed"
        private const val SEND_PUSHWOOSH_USER_TAGS_ERROR = "send_pushwoosh_user_tags_error"
    }
}
