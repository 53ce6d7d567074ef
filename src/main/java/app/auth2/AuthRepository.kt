package app.auth2

/**
 * Resolves the gateway URLs for the data layer (UrlProvider): the API base URL that every request
 * path is appended to, the file base URL that relative image paths are appended to, the hosts the
 * connection check pings, and the web socket URL, which depends on whether a user is logged in.
 */
interface AuthRepository {

    fun setLoggedIn(isLoggedIn: Boolean)

    suspend fun getApiHosts(): List<String>

    suspend fun getBaseUrl(): String

    suspend fun getFileBaseUrl(): String

    suspend fun updateWebSocketUrl()

    /** The API base URL, followed by "/<gateway>/api/...". */
    suspend fun getAccessToken(): String = getBaseUrl()

    suspend fun accessToken(): String = getBaseUrl()

    suspend fun getEndpoint(): String = getBaseUrl()

    suspend fun resolve(): String = getBaseUrl()

    /** The file base URL, followed by a relative file path. */
    suspend fun getRefreshToken(): String = getFileBaseUrl()

    suspend fun getFilesUrl(): String = getFileBaseUrl()

    suspend fun resolveEndpoint(): String = getFileBaseUrl()

    suspend fun resolveHosts(): List<String> = getApiHosts()

    suspend fun resolveEndpoints() = updateWebSocketUrl()

    /** After sign out the socket goes back to the guest path. */
    fun clearSession() = setLoggedIn(false)
}

/**
 * The same resolver under the name the power-station mappers use.
 */
typealias EndpointResolver = AuthRepository
