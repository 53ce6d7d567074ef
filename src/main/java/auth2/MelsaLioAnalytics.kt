/*
 * Reports events of a web-based sign-in flow and of a provider account-connection flow to two
 * sinks: structured logs and analytics events sent through AnalyticsLogger. Each structured log is
 * started either by a helper inherited from AuthAnalytics or directly on Logger, then tagged with
 * an action, sometimes a type and fields, and finally delivered by send(). The class keeps no
 * mutable state, so its suspend methods can be called in any order. Only trackUrlLoading depends
 * on the caller, which must pass a start timestamp captured earlier.
 */
package auth2

import analytics.AnalyticsLogger
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

/**
 * Both constructor dependencies go to the parent and are also kept here, so some methods can
 * bypass the inherited helpers.
 */
class MelsaLioAnalytics(
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger
) : AuthAnalytics(logger, analyticsLogger) {

    private companion object {}

    suspend fun trackInit(isHhe: Boolean, url: String) {
        // A true isHhe selects the seamless action name; otherwise the plain init action is
        // logged.
        val action = if (isHhe) "mts_web_view_init_url_seamless" else "mts_web_view_init_url"
        logAuthInfo("MTS auth initialization")
            .withAction(action)
            .withField("request_url", url)
            .send()
    }

    suspend fun trackSeamlessViewShown() {
        analyticsLogger.logEvent("login_mts_seamless_view")

        logAuthInfo("Seamless mts authorization shown to user ")
            .withAction("mts_seamless_view")
            .send()
    }

    suspend fun trackConnectionShown() {
        // This builds the log directly on logger instead of using an inherited helper.
        logger.createInfoLog("Mts id connection screen showed to user")
            .withAction("mts_id_connection_started")
            .withType("profile")
            .send()
    }

    suspend fun trackConnectionSuccess() {
        logAuthInfo("Mts id connection success completed")
            .withType("profile")
            .withAction("mts_id_connection_success")
            .send()
    }

    suspend fun trackConnectionError(errMsg: String?) {
        // A null errMsg becomes an empty string, so the warning always gets a detail argument.
        logger.createWarnLog("Mts id connection completed with error", errMsg ?: "")
            .withType("profile")
            .withAction("mts_id_connection_error")
            .send()
    }

    /**
     * The analytics event uses the caller's provider value, while the structured log always
     * records the fixed provider "MTS_ID".
     */
    suspend fun trackAuthCodeSuccess(analyticsProvider: String, phoneNumber: String) {
        analyticsLogger.logEventWithParams(
            "login_authentication_success",
            mapOf("provider" to analyticsProvider)
        )

        logAuthInfo("Mts code authorization complete successfully")
            .withAction("connect_token_password_success")
            .withField("provider", "MTS_ID")
            .send()

        // The success log above is sent either way; this extra warning is sent only for a blank
        // number, so its phone field holds that blank value.
        if (phoneNumber.isBlank()) {
            logger.createWarnLog("Mts code authorization completed with empty phone number")
                .withAction("connect_token_password_success")
                .withField("provider", "MTS_ID")
                .withType("auth")
                .withField("phone", phoneNumber)
                .send()
        }
    }

    suspend fun trackAuthCodeError(analyticsProvider: String, statusCode: String, errorMessage: String?) {
        analyticsLogger.logEventWithParams(
            "login_authentication_error",
            mapOf(
                "provider" to analyticsProvider,
                "error_code" to statusCode
            )
        )

        // A null errorMessage falls back to "authentication_error".
        logAuthError("Mts code authorization complete with error", errorMessage ?: "authentication_error")
            .withAction("connect_token_password_fail")
            .withField("provider", "MTS_ID")
            .withField("status_code", statusCode)
            .send()
    }

    suspend fun trackWebViewError(
        analyticsProvider: String,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // The exception message joins the status code and reason phrase with a space and drops
        // nulls, so 404 and "Not Found" give "404 Not Found". A null response gives an empty
        // message. The toString calls below turn a missing request or response into the text
        // "null".
        logAuthException(
            "An error received while trying to load an url during MTS auth",
            Throwable(
                listOfNotNull(
                    errorResponse?.statusCode,
                    errorResponse?.reasonPhrase
                ).joinToString(separator = " ")
            )
        ).withAction("mts_web_view_error")
            .withField("request_url", request?.url.toString())
            .withField("response_code", errorResponse?.statusCode.toString())
            .send()

        analyticsLogger.logEventWithParams(
            "login_authentication_error",
            mapOf(
                "provider" to analyticsProvider,
                "error_code" to errorResponse?.statusCode.toString()
            )
        )
    }

    suspend fun trackReserveAuthDialogShown() {
        logAuthInfo("Reserve auth confirmation dialog shown to user")
            .withAction("shown_reserve_auth_confirmation_dialog")
            .send()
    }

    suspend fun trackRetryLimitReached() {
        // The same text serves as both the log message and the exception message, under the same
        // action as page-load errors.
        logAuthException(
            "The number of MTS auth page load retries has reached the limit",
            Throwable("The number of MTS auth page load retries has reached the limit")
        ).withAction("mts_web_view_error")
            .send()
    }

    suspend fun trackApproveChangeClicked() {
        logger.createInfoLog("User click on approve change auth provider")
            .withAction("reserve_auth_confirmation_change_clicked")
            .send()
    }

    suspend fun trackRedirect(url: String) {
        logAuthInfo("A redirect url received during MTS auth")
            .withAction("mts_web_view_redirect")
            .withField("request_url", url)
            .send()
    }

    suspend fun trackPushwooshTagsError(throwable: Throwable) {
        // The cause is attached to a warning rather than an error log.
        logAuthWarningWithCause(
            message = "send_pushwoosh_user_tags_error",
            throwable = throwable
        ).withAction("pushwoosh user tags")
            .withField("provider", "MTS_ID")
            .send()
    }

    /**
     * loadingUrlMs must be an epoch time from System.currentTimeMillis. A start of 1000 read at
     * 1350 logs "350". A null url is logged as an empty string.
     */
    suspend fun trackUrlLoading(loadingUrlMs: Long, url: String?) {
        logAuthInfo("Url loaded in some time during MTS auth")
            .withAction("mts_web_view_url_loading")
            .withField("request_url", url.orEmpty())
            .withField(
                "time_millis", (System.currentTimeMillis() - loadingUrlMs).toString()
            )
            .send()
    }
}
