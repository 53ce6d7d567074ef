/*
 * Keeps one auth token under a fixed key in encrypted preferences; getToken returns null when
 * nothing is saved, and clean() clears the whole preferences object rather than only that key.
 */
package app.auth.token

import app.securestorage.EncryptedPreferences

internal class AuthTokenStorageImpl(
    private val prefs: EncryptedPreferences,
) : AuthTokenStorage {

    override fun getToken(): String? {
        return prefs.getString(KEY_USER_TOKEN, null)
    }

    override fun saveToken(token: String) {
        prefs.putString(KEY_USER_TOKEN, token)
    }

    override fun clean() {
        prefs.clear()
    }

    companion object {
        private const val KEY_USER_TOKEN = "mts_pay_auth_user_token"
    }
}
