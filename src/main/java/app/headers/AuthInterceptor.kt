package app.headers

import app.result2.Result2
import auth.TokenAuthProvider
import core.subscription.UserPreferences
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.auth.Auth
import session2.AuthSession
import session2.NetworkChecker

/**
 * Signs the requests of the authorised client with the session's access token and renews the
 * session once on a 401 answer, when the device is online.
 */
object AuthInterceptor {

    fun install(
        client: HttpClientConfig<*>,
        encryptedSettingsRepository: UserPreferences,
        refreshTokenHandler: AuthSession,
        refreshTokenValidator: NetworkChecker,
    ) {
        client.install(Auth) {
            providers += TokenAuthProvider(
                // The access token is kept under the name getRefreshToken (LogoutRepositoryImpl.logout).
                loadToken = { encryptedSettingsRepository.getRefreshToken() },
                refreshTokens = {
                    refreshTokenValidator.isOnline() && refreshTokenHandler.getToken() is Result2.Success
                },
            )
        }
    }
}
