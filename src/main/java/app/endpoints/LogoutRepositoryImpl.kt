/*
 * Ends a user session by asking the server to revoke the stored token, dropping cached credentials
 * from the authorized HTTP client and reporting the logout to analytics. clearTokens runs on the
 * IO dispatcher and carries on locally even when the server call fails. logout instead writes a
 * new token pair to the encrypted settings and passes the stored AppsFlyer id to the push and
 * crash-reporting services. Both methods clear the client's token cache before they send the
 * analytics event.
 */
package app.endpoints

import analytics.AnalyticsLogger
import app.auth2.AuthRepository
import app.auth2.SessionManager
import app.common.UserSessionStore
import auth.TokenAuthProvider
import core.subscription.UserPreferences
import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.request.forms.submitForm
import io.ktor.http.ParametersBuilder
import io.ktor.http.parameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import analytics2.AnalyticsLogger as CrashlyticsLogger
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.core_network.api.entity.BuildConfig
import tracking.AdTrackingChecker
import android.app.Application

/**
 * Implements SessionManager over encrypted user preferences, two HTTP clients, feature-flag config
 * and several logging and tracking services.
 */
class LogoutRepositoryImpl(
    private val encryptedSettingsRepository: UserPreferences,
    private val authorizedHttpClient: HttpClient,
    private val notAuthorizedHttpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val logger: Logger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val buildConfig: BuildConfig,
    private val pushWooshRepository: UserSessionStore,
    private val crashlyticsLogger: CrashlyticsLogger,
    private val analyticsLogger: AnalyticsLogger,
    private val application: Application,
) : SessionManager {

    override suspend fun clearTokens() {
        withContext(Dispatchers.IO) {
            // Any failure while reading the token, building the URL or posting the form is only
            // logged as a warning, so the local cleanup below still runs.
            try {
                val token = encryptedSettingsRepository.getToken()

                val configKey = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java).name
                // The path segment comes from the name of the GatewayConfig feature flag, placed
                // between the base returned by getAccessToken and the fixed logout path.
                val refreshUrl = "${endpointResolver.getAccessToken()}/$configKey/api/v1/logout/device"
                // Revokes the stored token on the server
                notAuthorizedHttpClient.submitForm(
                    url = refreshUrl,
                    formParameters = parameters {
                        addRevokeFormFields(token)
                    }
                )
                logger.createInfoLog("Refresh and access token was cleared on server")
                    .withType("network")
                    .withAction("user_logout_success")
                    .send()
            } catch (ex: Throwable) {
                logger.createWarnLog("User logout error", ex)
                    .withType("network")
                    .withAction("user_logout_error")
                    .send()
            }

            // singleOrNull yields null when no TokenAuthProvider is installed or when more than
            // one is, and in either case no cache is cleared.
            authorizedHttpClient.authProviders.filterIsInstance<TokenAuthProvider>().singleOrNull()?.clearCache()
            // Every identifier is sent empty here, and only the ad-tracking flag is real.
            analyticsLogger.logLogout(
                appsflyerId = "",
                locale = "",
                userEmail = "",
                userId = "",
                isLat = AdTrackingChecker.isTrackingLimited(application.contentResolver),
            )
        }
    }

    override suspend fun logout(accessToken: String, refreshToken: String) {
        authorizedHttpClient.authProviders.filterIsInstance<TokenAuthProvider>().singleOrNull()?.clearCache()
        encryptedSettingsRepository.saveRefreshToken(accessToken)
        encryptedSettingsRepository.saveToken(refreshToken)

        // The uid is read once for push and crash reporting and read again for the analytics
        // event.
        val uid = encryptedSettingsRepository.getAppsFlyerUid()
        pushWooshRepository.saveUserId(uid)
        crashlyticsLogger.setUserId(uid)

        analyticsLogger.logLogout(
            appsflyerId = encryptedSettingsRepository.getAppsFlyerUid(),
            locale = encryptedSettingsRepository.getLocale(),
            userEmail = "",
            userId = encryptedSettingsRepository.getUserId(),
            isLat = AdTrackingChecker.isTrackingLimited(application.contentResolver),
        )
    }

    /**
     * Builds the revocation form from the build's client credentials, with the token marked as a
     * refresh token.
     */
    private fun ParametersBuilder.addRevokeFormFields(token: String?) {
        append("client_id", buildConfig.clientId)
        append("client_secret", buildConfig.clientSecret)
        append("token_type_hint", "refresh_token")
        // A null token is sent as the text "null".
        append("token", token.toString())
    }
}
