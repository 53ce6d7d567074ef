package auth

import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.auth.AuthScheme
import io.ktor.http.auth.HttpAuthHeader

/**
 * Bearer authorisation of the signed-in client: every request carries the session's access token;
 * a 401 answer asks [refreshTokens] for a new pair, and the request is sent again when it got one.
 * The token is cached between requests until the session changes ([clearCache]).
 */
class TokenAuthProvider(
    private val loadToken: suspend () -> String?,
    private val refreshTokens: suspend () -> Boolean,
) : AuthProvider {

    @Volatile
    private var cachedToken: String? = null

    @Deprecated("Please use sendWithoutRequest function instead", level = DeprecationLevel.ERROR)
    override val sendWithoutRequest: Boolean
        get() = true

    override fun sendWithoutRequest(request: HttpRequestBuilder): Boolean = true

    override fun isApplicable(auth: HttpAuthHeader): Boolean = auth.authScheme.equals(AuthScheme.Bearer, ignoreCase = true)

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        val token = cachedToken ?: loadToken()?.takeIf { it.isNotBlank() }?.also { cachedToken = it } ?: return
        request.headers[HttpHeaders.Authorization] = "${AuthScheme.Bearer} $token"
    }

    override suspend fun refreshToken(response: HttpResponse): Boolean {
        clearCache()
        return refreshTokens()
    }

    /** Forgets the cached token, so the next request reads the stored one. */
    fun clearCache() {
        cachedToken = null
    }
}
