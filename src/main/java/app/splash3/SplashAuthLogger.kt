/*
 * Sends structured log events about the splash screen's authorization checks through the injected
 * Logger. Each public method builds one entry at info, warn or error level, tags it with an action
 * and usually a type, optionally adds fields, and sends it. Routine info events go through
 * buildAuthLog, which fixes the type to "auth", while token-refresh failures use type "mts_splash"
 * and share the action "update_token_error", differing only by level, message and fields. The
 * methods keep no state between calls and are suspend functions, so they must run inside a
 * coroutine.
 */
package app.splash3

import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

class SplashAuthLogger(
    private val logger: Logger,
) {

    private companion object

    /**
     * Shared by the routine info-level events; callers still chain their own action before
     * sending.
     */
    private suspend fun buildAuthLog(message: String): Loggable {
        return logger.createInfoLog(message).withType("auth")
    }

    /**
     * HTTP and server failures log at warn level with a status_code field, whereas network and
     * timeout failures log at error level without one.
     */
    suspend fun reportHttpTokenError(message: String, statusCode: String) {
        logger.createWarnLog(
            "Something went wrong while authorization check: http exception",
            message
        ).withAction("update_token_error").withType("mts_splash")
            .withField("status_code", statusCode)
            .send()
    }

    suspend fun reportUserLogout() {
        buildAuthLog("User access token null or expired")
            .withAction("splash_user_logout").send()
    }

    suspend fun reportNetworkTokenError(message: String) {
        logger.createErrorLog(
            "Something went wrong while authorization check: network exception",
            message
        ).withAction("update_token_error").withType("mts_splash").send()
    }

    suspend fun reportServerTokenError(message: String, statusCode: String) {
        logger.createWarnLog(
            "Something went wrong while authorization check: server exception",
            message
        ).withAction("update_token_error").withType("mts_splash")
            .withField("status_code", statusCode).send()
    }

    /**
     * Unlike the other failure reports, this passes the Throwable itself rather than a message
     * string.
     */
    suspend fun reportTimeoutTokenError(throwable: Throwable) {
        logger.createErrorLog(
            "Something went wrong while authorization check: timeout exception",
            throwable
        ).withAction("update_token_error").withType("mts_splash").send()
    }

    /**
     * Built directly rather than through buildAuthLog and without withType, so this entry carries
     * no type tag.
     */
    suspend fun reportErrorShown() {
        logger.createInfoLog("Error shown to user").withAction("splash_error_status").send()
    }

    suspend fun reportSplashOpened() {
        buildAuthLog("Splash screen showed")
            .withAction("splash_open").send()
    }

    suspend fun reportSoftUpdateCheck() {
        buildAuthLog("Check soft update for authorized user")
            .withAction("splash_soft_update_check").send()
    }

    suspend fun reportUserInitSuccess() {
        buildAuthLog("User success initialize his data with access token")
            .withAction("user_auth_initialization_success").send()
    }

    /**
     * All three fields are sent as strings; calling toString on the String parameters leaves them
     * unchanged, and the boolean becomes "true" or "false".
     */
    suspend fun reportTokenCheckOnLaunch(
        isRefreshTokenExist: Boolean,
        tokenExpirationDateString: String,
        secondsBeforeExpire: String,
    ) {
        buildAuthLog("Check access and refresh token status on app launch")
            .withAction("token_check_on_launch")
            .withField("token_exist", isRefreshTokenExist.toString())
            .withField("token_exp_date", tokenExpirationDateString.toString())
            .withField("expire_seconds", secondsBeforeExpire.toString()).send()
    }
}
