/*
 * Runs a two-step sign-in. socialLogin trades an authorization code and phone number for a
 * SocialResponse. Its phone number and autoCode are then sent as username and password to login,
 * along with the client credentials from buildConfig. On success the tokens are saved and the
 * session expiry is updated. A failure at either step becomes MelsaLioResult.Error.
 * sendAuthorizationCode is a separate pass-through to the service.
 */
package app.phone2

import app.auth2.SessionManager
import app.auth3.MelsaLioService
import app.result2.Result2
import ru.altavan.core_network.api.entity.BuildConfig as BuildConfig2
import ru.altavan.data_mts_auth.api.entity.AuthResponse
import ru.altavan.data_mts_auth.api.entity.SocialResponse
import ru.altavan.feature_auth.impl.domain.entity.MelsaLioResult
import session2.AuthSession

class MelsaLioInteractor(
    private val melsaLioRepository: MelsaLioService,
    private val buildConfig: BuildConfig2,
    private val tokenManager: SessionManager,
    private val refreshTokenHandler: AuthSession,
) {
    suspend fun sendAuthorizationCode(
        authorizationCode: String,
    ): Result2<Unit> = melsaLioRepository.submitAuthorizationCode(authorizationCode = authorizationCode)

    suspend fun authenticate(
        authorizationCode: String?,
        phoneNumber: String?,
    ): MelsaLioResult {
        // Errors from this first call keep customServerExceptionCode, while errors from login keep
        // only the message and status code. In both cases the message falls back to the
        // throwable's localized message.
        when (val result = melsaLioRepository.socialLogin(phoneNumber = phoneNumber, authorizationCode = authorizationCode)) {
            is Result2.Success -> {
                val authSession: SocialResponse = result.data
                when (
                    val signInResult = melsaLioRepository.login(
                        username = authSession.phoneNumber.orEmpty(),
                        password = authSession.autoCode.orEmpty(),
                        clientId = buildConfig.clientId,
                        clientSecret = buildConfig.clientSecret,
                    )
                ) {
                    is Result2.Success -> {
                        val tokens: AuthResponse = signInResult.data
                        val refreshToken = tokens.refreshToken
                        val token = tokens.token
                        // Tokens are saved only if both are non-null. Even when they are not, the
                        // expiry is still updated and Success is still returned.
                        if (refreshToken != null && token != null) {
                            tokenManager.saveTokens(accessToken = token, refreshToken = refreshToken)
                        }
                        refreshTokenHandler.updateExpiry(expiresIn = tokens.expiresIn)
                        // Success reports the phone number from the social response, not the one
                        // passed in, and it is empty if that number was null.
                        return MelsaLioResult.Success(phoneNumber = authSession.phoneNumber.orEmpty())
                    }

                    is Result2.Error -> return MelsaLioResult.Error(
                        message = signInResult.message ?: signInResult.throwable?.localizedMessage,
                        statusCode = signInResult.statusCode
                    )
                }
            }

            is Result2.Error -> return MelsaLioResult.Error(
                message = result.message ?: result.throwable?.localizedMessage,
                statusCode = result.statusCode,
                customServerExceptionCode = result.customServerExceptionCode
            )
        }
    }
}
