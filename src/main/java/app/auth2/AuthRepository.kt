package app.auth2

/**
 * Where the backend is: the gateway base URL the repositories put before "/<gateway>/api/...",
 * the base URL of files (images) and the socket URL. Implemented by app.endpoints.UrlProvider.
 */
interface AuthRepository {

    /** Login state picks the socket path used by the next updateWebSocketUrl. */
    fun setLoggedIn(isLoggedIn: Boolean)

    suspend fun getApiHosts(): List<String>

    /** https://<host> of the gateway, without a trailing slash. */
    suspend fun getBaseUrl(): String

    /** Base URL that relative file paths (photos, icons, logos) are appended to. */
    suspend fun getFileBaseUrl(): String

    suspend fun updateWebSocketUrl()

    /** After the server changes (debug menu), builds the socket URL anew from the new host. */
    suspend fun clearEndpoint() = updateWebSocketUrl()

    /** The gateway base URL, as most repositories read it. */
    suspend fun getAccessToken(): String = getBaseUrl()

    suspend fun accessToken(): String = getBaseUrl()

    /** The files base URL, as the image mappers read it. */
    suspend fun getRefreshToken(): String = getFileBaseUrl()

    suspend fun getEndpoint(): String = getBaseUrl()

    suspend fun baseUrl(): String = getBaseUrl()

    suspend fun resolve(): String = getBaseUrl()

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
