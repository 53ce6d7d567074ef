/*
 * Refreshes and persists an auth session by posting a refresh-token form to a gateway URL, and
 * signals a forced logout when the server rejects the refresh. getToken serializes callers on a
 * mutex and, before any network call, checks whether another caller already replaced the stored
 * refresh token while it waited. refreshToken builds the URL from the flag config's gateway name,
 * sends the form from buildRefreshParameters, and then either stores the returned values or clears
 * all stored user data and emits on the logout flow. updateExpiry runs after any response body is
 * parsed.
 */
package auth4

import kotlinx.coroutines.flow.SharedFlow
import analytics2.AnalyticsLogger
import session2.AuthSession
import app.auth2.AuthRepository
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.headers
import io.ktor.http.HttpStatusCode
import io.ktor.http.ParametersBuilder
import io.ktor.http.parameters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.common.UserSessionStore
import app.result2.Result2 as Result
import core.subscription.UserPreferences
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_network.api.entity.BuildConfig
import ru.altavan.core_network.api.entity.TokenInfo

internal class TokenRefresher(
    private val encryptedSettingsRepository: UserPreferences,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val notAuthorizedHttpClient: HttpClient,
    private val endpointResolver: AuthRepository,
    private val buildConfig: BuildConfig,
    private val pushWooshRepository: UserSessionStore,
    private val crashlyticsLogger: AnalyticsLogger,
) : AuthSession {
    /**
     * With replay 0 and one extra slot that drops the oldest value, emit never suspends, late
     * subscribers get no past events, and events emitted while nobody collects are lost.
     */
    private val logoutEventsFlow =
        MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    /**
     * Read-only view, so only this class can emit.
     */
    private val logoutEvents: SharedFlow<Unit> = logoutEventsFlow
    /**
     * Lets only one refresh run at a time across coroutines.
     */
    private val refreshMutex = Mutex()

    // Expiry is stored as an absolute time in milliseconds.
    override suspend fun updateExpiry(expiresIn: Int?) {
        if (expiresIn == null) {
            encryptedSettingsRepository.saveTokenExpiration(null)
        } else {
            // For example, expiresIn 3600 adds 3,600,000 ms to the current time.
            val expiration = expiresIn * 1000 + System.currentTimeMillis()
            encryptedSettingsRepository.saveTokenExpiration(expiration)
        }
    }

    override suspend fun getToken(): Result<String> {
        // Read before taking the lock so the check inside can tell whether another holder of the
        // lock changed it meanwhile.
        val initialRefreshToken = encryptedSettingsRepository.getRefreshToken().orEmpty()
        refreshMutex.withLock {
            val currentRefreshToken = encryptedSettingsRepository.getToken().orEmpty()
            val latestRefreshToken = encryptedSettingsRepository.getRefreshToken().orEmpty()
            // The stored token changed while waiting for the lock, so it is returned as is.
            if (
                latestRefreshToken.isNotBlank() &&
                initialRefreshToken.isNotBlank() &&
                latestRefreshToken != initialRefreshToken
            ) {
                // For example, initial "a" and latest "b" returns "b" with no request; if either
                // is blank, a refresh is attempted instead.
                return Result.Success(latestRefreshToken)
            }
            return refreshToken(currentRefreshToken, latestRefreshToken)
        }
    }

    override fun observeRefresh(): SharedFlow<Unit> = logoutEvents

    private suspend fun refreshToken(currentRefreshToken: String, latestRefreshToken: String): Result<String> {
        // Fails without any request and without clearing stored data.
        if (currentRefreshToken.isBlank()) {
            return Result.Error(message = "Refresh token is missing")
        }

        val tokens: TokenInfo =
            try {
                val gatewayConfig = flagrConfigRepository.getFlagrConfig(GatewayConfig::class.java)
                val gatewayName = gatewayConfig.name
                val refreshUrl = "${endpointResolver.getAccessToken()}/$gatewayName/api/v1/connect/token"
                val response =
                    notAuthorizedHttpClient.submitForm(
                        url = refreshUrl,
                        formParameters = parameters { buildRefreshParameters(currentRefreshToken) },
                    ) {
                        headers {
                            if (latestRefreshToken.isNotBlank()) {
                                append("Authorization", "Bearer $latestRefreshToken")
                            }
                        }
                    }

                // A 400, 401 or 403 counts as a rejected session: stored settings and user data
                // are wiped, subscribers are told, and the status code is returned. Other statuses
                // fall through to body parsing, and a parse failure ends up in the generic catch
                // below.
                if (response.status in refreshScopes) {
                    encryptedSettingsRepository.clearAll()
                    pushWooshRepository.clearUserData()
                    crashlyticsLogger.setUserId(null)
                    logoutEventsFlow.emit(Unit)
                    return Result.Error(
                        message = "Failed to refresh token",
                        statusCode = response.status.value,
                    )
                }

                response.body()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Network and parsing failures leave stored data untouched.
                return Result.Error(message = "Failed to refresh token", throwable = e)
            }

        // tokens.refreshToken is saved via saveToken only when present, while tokens.accessToken
        // goes to saveRefreshToken even if null.
        tokens.refreshToken?.let { encryptedSettingsRepository.saveToken(it) }
        encryptedSettingsRepository.saveRefreshToken(tokens.accessToken)
        // The stored uid becomes the user id in both the session store and the analytics logger.
        val appsFlyerId = encryptedSettingsRepository.getAppsFlyerUid()
        pushWooshRepository.saveUserId(appsFlyerId)
        crashlyticsLogger.setUserId(appsFlyerId)

        updateExpiry(tokens.expiresIn)
        // Success needs an accessToken in the response; without one this is an Error even though
        // the other values were already saved.
        return tokens.accessToken?.let { Result.Success(it) }
            ?: Result.Error(message = "Failed to refresh token")
    }

    /**
     * The value passed as refresh_token comes from getToken in the caller, not from
     * getRefreshToken.
     */
    private fun ParametersBuilder.buildRefreshParameters(currentRefreshToken: String) {
        append("client_id", buildConfig.clientId)
        append("client_secret", buildConfig.clientSecret)
        append("grant_type", "refresh_token")
        append(
            "scope",
            "bike.api ordering.api location.api customers.api payment.api " +
                "maintenance.api notification.api log.api ordering.scooter.api " +
                "driver.bike.lock.offo.api driver.scooter.ninebot.api identity.api " +
                "offline_access",
        )
        append("refresh_token", currentRefreshToken)
    }

    private companion object {
        /**
         * Despite the name, these are HTTP status codes, and any of them triggers the logout path.
         */
        private val refreshScopes = setOf(
            HttpStatusCode.BadRequest,
            HttpStatusCode.Unauthorized,
            HttpStatusCode.Forbidden,
        )
    }
}
