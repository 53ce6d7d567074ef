/*
 * Declares suspend save and read calls for session and device values such as tokens, token
 * expiration, culture and ids, plus two clearing calls; the string getters return non-null values
 * even though the token setters accept null.
 */
package core.subscription

interface UserPreferences {

    suspend fun saveToken(token: String?)

    suspend fun getToken(): String

    suspend fun saveTokenExpiration(tokenExpiration: Long?)

    suspend fun getTokenExpiration(): Long?

    suspend fun saveRefreshToken(token: String?)

    suspend fun getRefreshToken(): String

    suspend fun savePushToken(pushToken: String?)

    suspend fun getPushToken(): String

    suspend fun saveCulture(culture: String)

    suspend fun getCulture(): String

    suspend fun getAppsFlyerUid(): String

    suspend fun saveAppsFlyerUid(appsFlyerUID: String)

    suspend fun getDeviceId(): String

    suspend fun clearToken()

    suspend fun clearAll()

    suspend fun getUserId(): String

    suspend fun getLocale(): String
}
