/*
 * Process-wide payment session state: encrypted token store, base URL and app session id. Until
 * initialize runs, bindProfile and clearSession do nothing, getSessionToken returns null and the
 * other getters return empty strings.
 */
package pay.session

import android.content.Context
import app.auth.token.AuthTokenStorage
import app.auth.token.AuthTokenStorageImpl
import app.securestorage.EncryptedPreferences

object PaySdk {
    private var sessionStore: AuthTokenStorage? = null
    private var baseUrl: String? = null
    private var appSessionId: String? = null

    fun initialize(context: Context, isProd: Boolean, appSessionId: String) {
        // The store is built once; repeated calls keep the first one.
        sessionStore = sessionStore ?: AuthTokenStorageImpl(
            EncryptedPreferences(context, "mtsPaySdkAuthPrefs")
        )

        // Reset on each call, unlike the store.
        baseUrl = if (isProd) "https://pay.example/" else "https://sandbox.pay.example/"

        this.appSessionId = appSessionId
    }

    fun bindProfile(profileId: String) {
        sessionStore?.saveToken(profileId)
    }

    fun clearSession() {
        sessionStore?.clean()
    }

    fun getSessionToken(): String? {
        return sessionStore?.getToken()
    }

    fun getBaseUrl(): String {
        return baseUrl ?: ""
    }

    fun getAppSessionId(): String {
        return appSessionId ?: ""
    }
}
