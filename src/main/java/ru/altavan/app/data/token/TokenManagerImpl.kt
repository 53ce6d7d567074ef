/*
 * Supplies access tokens for API calls by caching a user token and a client-credentials token in
 * StorageRepository, each with an expiry time in epoch milliseconds. getUserToken returns the
 * stored user token while it is still valid. Otherwise it exchanges the stored refresh token
 * through refreshToken and persists the reply with saveTokenCredentials. getClientCredentialsToken
 * follows the same cache-or-fetch path using the client-credentials grant. Each token kind has its
 * own Mutex, so concurrent callers wait for a single fetch instead of each starting their own.
 */
package ru.altavan.app.data.token

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.AuthResponse
import ru.altavan.app.data.api.model.GrantType
import ru.altavan.app.data.api.service.AuthService
import ru.altavan.app.data.storage.StorageRepository

class TokenManagerImpl(
    private val storageRepository: StorageRepository,
    private val authService: AuthService,
) : TokenManager {

    /**
     * Held for the whole check, fetch and save sequence, so a second caller sees the token the
     * first caller just stored.
     */
    private val userTokenLock = Mutex()
    private val clientTokenLock = Mutex()

    override suspend fun getUserToken(forceUpdate: Boolean): String{
        return userTokenLock.withLock {
            withContext(Dispatchers.IO) {
                val token = storageRepository.token
                val tokenExpiration = storageRepository.tokenExpiration

                // A null token always leads to a refresh, and forceUpdate bypasses the cache even
                // when the stored token is still valid.
                if (token != null && System.currentTimeMillis() <= tokenExpiration && !forceUpdate)
                    return@withContext token

                val response = refreshToken()

                saveTokenCredentials(response)

                return@withContext response.token
            }
        }
    }

    override suspend fun getClientCredentialsToken(): String {
        return clientTokenLock.withLock {
            withContext(Dispatchers.IO) {
                val clientToken = storageRepository.clientToken
                val clientTokenExpiration = storageRepository.clientTokenExpiration

                // An empty string means no client token is stored, and an expiry equal to the
                // current millisecond still counts as valid.
                if (clientToken.isNotEmpty() && clientTokenExpiration >= System.currentTimeMillis()) {
                    return@withContext clientToken
                }

                val map = createMapWithIds().apply {
                    set("grant_type", GrantType.CLIENT_CREDENTIALS.encodedValue)
                    set("scope", "bike.api ordering.api location.api customers.api payment.api maintenance.api ordering.scooter.api")
                }

                val response = authService.auth(map)

                // expiresIn is in seconds, so 3600 becomes the current time plus 3,600,000 ms.
                storageRepository.clientTokenExpiration =
                    response.expiresIn * 1000 + System.currentTimeMillis()
                storageRepository.clientToken = response.token

                return@withContext response.token
            }
        }
    }

    /**
     * Milliseconds until the user token expires, which is negative once the token has expired; an
     * expiry 10,000 ms ahead yields 10000.
     */
    override val tokenRefreshDelay: Long
        get() = storageRepository.tokenExpiration - System.currentTimeMillis()

    /**
     * Uses the same validity test as getUserToken but takes no lock and never refreshes.
     */
    override fun isTokenUpToDate(): Boolean {
        val token = storageRepository.token
        val tokenExpiration = storageRepository.tokenExpiration

        return token != null && System.currentTimeMillis() <= tokenExpiration
    }

    override fun setUserToken(token: String){
        storageRepository.token = token
    }

    override fun setUserRefreshToken(token: String){
        storageRepository.refreshToken = token
    }

    /**
     * Turns a lifetime in seconds into an absolute deadline, so 60 becomes the current time plus
     * 60,000 ms.
     */
    override fun setTokenExpired(expiresIn: Int){
        storageRepository.tokenExpiration = expiresIn * 1000 + System.currentTimeMillis()
    }

    /**
     * Builds a new map on every call, so the keys each caller adds never leak into another
     * request.
     */
    internal fun createMapWithIds(): MutableMap<String, String> {
        return mutableMapOf(
            "client_id" to "YOUR_CLIENT_ID",
            "client_secret" to "YOUR_CLIENT_SECRET"
        )
    }

    internal fun saveTokenCredentials(response: AuthResponse){
        // The stored refresh token is replaced only when the reply includes one; otherwise the
        // previous one is kept.
        response.refreshToken?.let { setUserRefreshToken(it) }
        setUserToken(response.token)

        storageRepository.tokenExpiration =
            response.expiresIn * 1000 + System.currentTimeMillis()
    }

    /**
     * Takes no lock of its own and relies on getUserToken holding userTokenLock, so concurrent
     * refreshes of the same refresh token are avoided.
     */
    internal suspend fun refreshToken(): AuthResponse = withContext(Dispatchers.IO) {
        val refreshToken = storageRepository.refreshToken
        val map = createMapWithIds().apply {
            set("grant_type", GrantType.REFRESH_TOKEN.encodedValue)
            set("scope", "bike.api ordering.api location.api customers.api payment.api " +
                "maintenance.api notification.api log.api ordering.scooter.api driver.bike.lock.offo.api " +
                "driver.scooter.ninebot.api offline_access")
            set("refresh_token", refreshToken.toString())
        }

        authService.auth(map)
    }
}
