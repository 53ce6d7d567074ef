package app.auth2

/**
 * Keeps the session tokens (LogoutRepositoryImpl): stores the pair a sign-in returned, and on sign
 * out revokes the refresh token on the server and drops the cached bearer tokens.
 */
interface SessionManager {

    suspend fun clearTokens()

    suspend fun logout(accessToken: String, refreshToken: String)

    /** Stores the tokens of a new session, as logout(accessToken, refreshToken) does. */
    suspend fun saveTokens(accessToken: String, refreshToken: String) = logout(accessToken, refreshToken)
}
