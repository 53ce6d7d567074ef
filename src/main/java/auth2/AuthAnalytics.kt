/*
 * Records sign-in flow events to two sinks. One is a structured logger whose entries are tagged
 * with type "auth", an action name and fields. The other is an analytics logger that receives
 * named events with optional provider parameters. Protected helpers create the base entry for each
 * severity; public event methods take one, add an action and fields such as the phone number, then
 * send it. Some events go to both sinks, analytics first, while others reach only the structured
 * log, and no state is kept between calls.
 */
package auth2

import analytics.AnalyticsLogger
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

/**
 * The class is open and the helpers are protected, so subclasses can build their own auth-tagged
 * entries the same way.
 */
open class AuthAnalytics(
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
) {

    // The helpers below build a log entry tagged with the "auth" type; callers add fields and send it
    protected suspend fun logAuthError(message: String, errorMessage: String): Loggable =
        logger.createErrorLog(message, errorMessage).withType("auth")

    protected suspend fun logAuthException(message: String, throwable: Throwable): Loggable =
        logger.createErrorLog(message, throwable).withType("auth")

    protected suspend fun logAuthInfo(message: String): Loggable =
        logger.createInfoLog(message).withType("auth")

    /**
     * The warn entry is created from the message alone, so the error text is attached separately
     * as the "error_message" field.
     */
    protected suspend fun logAuthWarning(message: String, errorMessage: String): Loggable =
        logger.createWarnLog(message).withType("auth")
            .withField("error_message", errorMessage)

    /**
     * A null localized message falls back to toString. With no cause, or a cause without a
     * message, the "cause" field repeats the throwable's own toString. The full stack trace is
     * attached as text.
     */
    protected suspend fun logAuthWarningWithCause(message: String, throwable: Throwable): Loggable =
        logger.createWarnLog(message).withType("auth")
            .withField("error_message", throwable.localizedMessage ?: throwable.toString())
            .withField("cause", throwable.cause?.localizedMessage ?: throwable.toString())
            .withField(
                "stack_trace",
                throwable.stackTraceToString()
            )

    protected suspend fun logAuthWarnNoCause(message: String): Loggable =
        logger.createWarnLog(message).withType("auth")


    /**
     * The structured log gets the enum name of provider, while analytics gets the caller's
     * analyticsProvider string, so the two sinks may label the same provider differently.
     */
    suspend fun logEnterCodeView(
        phone: String,
        provider: AuthMethodConfig.AuthProvider,
        analyticsProvider: String
    ) {
        analyticsLogger.logEvent("login_enter_code_view", mapOf("provider" to analyticsProvider))
        logAuthInfo("Native sms code shown to user")
            .withAction("enter_code_view")
            .withField("provider", provider.name)
            .withField("phone_number", phone)
            .send()
    }

    suspend fun logEnterPhoneScreen() {
        analyticsLogger.logEvent("login_screen_view")
        logAuthInfo("Enter phone shown to user")
            .withAction("enter_phone_screen").send()
    }

    /**
     * Only digits are kept, so "+7 (912) 345-67-89" is logged as "79123456789". The other events
     * send the phone exactly as passed.
     */
    suspend fun logLoginSuccess(phone: String) {
        logAuthInfo("User successfully logged in")
            .withAction("success")
            .withField("phone_number", phone.filter { it.isDigit() })
            .send()
    }

    suspend fun logLoginFailed(
        message: String?,
        statusCode: Int?,
        throwable: Throwable?,
        customServerExceptionCode: String?
    ) {
        // A null message is dropped by listOfNotNull, leaving just the prefix text. With "timeout"
        // the result is the prefix followed by a space and "timeout".
        val finalErrorMessage = listOfNotNull("Something went during auth with message:", message).joinToString(" ", )

        // A throwable takes priority, and in that branch customServerExceptionCode is not logged
        // at all. Without one, a null code becomes an empty error message.
        val loggable = if (throwable != null) {
            logAuthException(finalErrorMessage, throwable)
        } else {
            logAuthError(finalErrorMessage, customServerExceptionCode.orEmpty())
        }
        // A null statusCode turns into the text "null", so the field is present on every failure
        // entry.
        loggable
            .withAction("log_in_failed")
            .withField("status_code", statusCode.toString())
            .send()
    }

    suspend fun logAuthStart(authProvider: AuthMethodConfig.AuthProvider?, phone: String) {
        // A null provider or any other enum value maps to the unknown action.
        val action = when(authProvider) {
            AuthMethodConfig.AuthProvider.MTS_ID -> "start_auth_mts_id"
            AuthMethodConfig.AuthProvider.SMS -> "start_auth_sms_provider"
            else -> "start_auth_unknown"
        }
        logAuthInfo("Phone number verified and auth successfully initialized")
            .withAction(action)
            .withField("phone_number", phone)
            .send()
    }

    suspend fun logSmsAlreadySent() {
        logAuthWarnNoCause("SMS has already been sent")
            .withAction("sms_have_been_sent")
            .send()
    }

    suspend fun logCpfConnection(isCpfConnected: Boolean) {
        logAuthInfo("User finished cpf connection")
            .withAction("cpf")
            .withField("cpf_connected", isCpfConnected)
            .send()
    }

    /**
     * This goes straight through logger, so the entry has no "auth" type tag, and the message is
     * embedded in the log text.
     */
    suspend fun logHCaptchaError(message: String, phone: String) {
        logger
            .createWarnLog("HCaptcha got error:  $message")
            .withAction("hcaptcha_error_action")
            .withField("phone_number", phone)
            .send()
    }

    suspend fun logPhoneApproved(phone: String) {
        analyticsLogger.logEvent("login_right_clicked_true")
        logAuthInfo("User approve entered phone number by click positive button in approve dialog")
            .withAction("enter_phone_correct")
            .withField("phone_number", phone)
            .send()
    }

    suspend fun logPhoneChangeClicked(phone: String) {
        analyticsLogger.logEvent("login_right_clicked_change")
        logAuthInfo("User click change phone number in approve dialog")
            .withAction("right_clicked_change")
            .withField("phone_number", phone)
            .send()
    }

    suspend fun logGetCodeClicked(phone: String) {
        analyticsLogger.logEvent("login_get_code")
        logAuthInfo("User click get otp code for authorization")
            .withAction("get_code")
            .withField("phone_number", phone)
            .send()
    }

    suspend fun logOtpEntered(analyticsProvider: String, phone: String) {
        analyticsLogger.logEvent("login_otp_entered", mapOf("provider" to analyticsProvider))
        // This builds the info entry directly and adds the "auth" type itself, matching what
        // logAuthInfo would produce.
        logger.createInfoLog(message = "User has entered OTP code").withAction("otp_entered")
            .withType("auth")
            .withField("phone_number", phone)
            .send()

    }

    suspend fun logOtpRepeated() {
        logAuthInfo("User try repeat otp code sending")
            .withAction("otp_repeated").send()
    }

    suspend fun logOtpSent() {
        // The analytics provider is fixed here rather than taken from the caller.
        analyticsLogger.logEvent("login_otp_sent", mapOf("provider" to "SMS-Provider"))
        logAuthInfo("User request otp code for authorization by native sms code")
            .withAction("otp_sent").send()
    }


    suspend fun logSupportClicked() {
        logAuthInfo("User clicked to help button")
            .withAction("auth_support_button_clicked").send()
    }

    suspend fun logDefaultAuthShown() {
        logAuthInfo("User shown default auth method instead of main")
            .withAction("mobile_code_switch_to_default_auth_method").send()
    }

    companion object
}
