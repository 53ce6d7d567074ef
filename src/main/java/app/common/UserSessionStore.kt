/*
 * Declares suspending storage for the user's token, refresh token, name, id, email and city, with
 * logout and clearing, plus a synchronous deep-link parser that accepts a null Intent.
 */
package app.common

import android.content.Intent

interface UserSessionStore {
    suspend fun saveToken(token: String)
    suspend fun saveUserName(userName: String)
    suspend fun saveUserId(userId: String)
    suspend fun getToken(): String

    suspend fun saveRefreshToken(token: String)

    suspend fun logout()

    fun parseDeepLink(intent: Intent?): String

    suspend fun saveEmail(email: String)
    suspend fun saveCity(
        countryCode: String,
        cityNameEng: String
    )

    suspend fun clearUserData()
}
