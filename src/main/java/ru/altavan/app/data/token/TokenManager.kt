/*
 * Declares how callers obtain a client-credentials token or a user token, optionally forcing a
 * refresh, and record expiry and token values.
 */
package ru.altavan.app.data.token

interface TokenManager {

    fun isTokenUpToDate(): Boolean

    val tokenRefreshDelay: Long

    suspend fun getClientCredentialsToken(): String

    suspend fun getUserToken(forceUpdate: Boolean = false): String

    fun setTokenExpired(expiresIn: Int)

    fun setUserToken(token: String)

    fun setUserRefreshToken(token: String)
}
