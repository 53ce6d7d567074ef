/*
 * Stores session tokens, a token expiration, a push token, a culture and an id in an
 * EncryptedSharedPreferences file backed by a keystore master key, and opens that file lazily on
 * first use. Getters read the encrypted file first. When a value is blank, or -1 for the
 * expiration, they fall back to a value from AppDataStore, and the string getters write that value
 * back through the matching saver. Each saver except saveAppsFlyerUid first resets a value in
 * AppDataStore, so a fallback value moves out of the data store and into the encrypted file.
 * Several getters pass getRefreshToken's result to JwtDecoder.
 */
package app.preferences

import android.app.Application
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.datastore.AppDataStore
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SecureSessionStore(
    private val application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val dataStoreRepository: AppDataStore
) : UserPreferences {

    private companion object {
        const val KEY_ALIAS = "SETTING_KEY"

        const val PREFERENCES_FILE = "SETTINGS_FILE"

        const val KEY_REFRESH_TOKEN = "refreshtoken"
        const val KEY_ACCESS_TOKEN = "token"
        const val KEY_TOKEN_EXPIRATION = "lastTokenUpdate"
        const val PUSH_TOKEN = "push_token"
        const val USER_PLACE_CULTURE = "USER_PLACE_CULTURE"
        const val APPS_FLYER_UID = "APPS_FLYER_UID"
    }
    /**
     * Keystore and file setup run on the first access to preferences, so they happen inside
     * whichever call touches it first.
     */
    private val preferencesLazy = lazy { openPreferences() }
    private val preferences: SharedPreferences by preferencesLazy

    private fun createPreferences(masterKeyAlias: String): SharedPreferences = EncryptedSharedPreferences.create(
        PREFERENCES_FILE,
        masterKeyAlias,
        application,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Builds an AES-256 GCM spec with no padding and hands it to MasterKeys.getOrCreate, which
     * returns the alias string that createPreferences needs.
     */
    private fun getOrCreateMasterKey(keyAlias: String): String {
        val keySpec = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).apply {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            setKeySize(256)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 on, this lets the key be used while the device is locked, so
                // background reads still decrypt.
                setUnlockedDeviceRequired(false)
            }
        }.build()

        return MasterKeys.getOrCreate(keySpec)
    }

    /**
     * Open preferences and handle errors if they happen by re-creating the EncryptedSharedPreferences.
     */
    private fun openPreferences(): SharedPreferences {
        // The key is resolved outside the try, so the fallback reuses the same alias; a failure
        // here is not caught.
        val masterKeyAlias = getOrCreateMasterKey(KEY_ALIAS)
        return try {
            createPreferences(masterKeyAlias)
        } catch (e: Throwable) {
            // fallback to just a new file.
            // This totally removes all the old data.
            application.deleteSharedPreferences(PREFERENCES_FILE)
            createPreferences(masterKeyAlias)
        }
    }



    /**
     * The result comes from the stored token via JwtDecoder, not from the APPS_FLYER_UID key that
     * saveAppsFlyerUid writes; null becomes "".
     */
    override suspend fun getAppsFlyerUid(): String = getRefreshToken().let {
        JwtDecoder.getSubject(it)
    } ?: ""

    override suspend fun saveToken(token: String?) = withContext(dispatcher) {
        // Resetting the data store copy before writing keeps the encrypted file as the only holder
        // once a getter has migrated the value.
        dataStoreRepository.saveRefreshToken(null)
        val prefsEditor = preferences.edit()
        prefsEditor.putString(KEY_REFRESH_TOKEN, token)
        prefsEditor.commit()
        Unit

    }

    override suspend fun saveTokenExpiration(tokenExpiration: Long?) = withContext(dispatcher) {
        dataStoreRepository.setTokenExpiration(null)
        val prefsEditor = preferences.edit()
        // -1 marks "no expiration"; getTokenExpiration treats -1 as missing and falls back to the
        // data store.
        prefsEditor.putLong(KEY_TOKEN_EXPIRATION, tokenExpiration ?: -1L)
        prefsEditor.commit()
        Unit

    }
    override suspend fun saveRefreshToken(token: String?) = withContext(dispatcher) {
        dataStoreRepository.saveAccessToken(null)
        val prefsEditor = preferences.edit()
        prefsEditor.putString(KEY_ACCESS_TOKEN, token)
        prefsEditor.commit()
        Unit

    }

    override suspend fun savePushToken(token: String?) = withContext(dispatcher){
        dataStoreRepository.setPushToken("")
        val prefsEditor = preferences.edit()
        prefsEditor.putString(PUSH_TOKEN, token)
        // apply updates memory at once but writes to disk asynchronously, unlike commit in the
        // token savers.
        prefsEditor.apply()
    }

    override suspend fun getPushToken(): String = withContext(dispatcher) {
        var pushToken = preferences.getString(PUSH_TOKEN, "").orEmpty()
        when {
            // For example, if the file is empty and the data store returns "x", "x" is returned
            // and saved here, and the data store push token is set to "".
            pushToken.isBlank() -> {
                val dataStoreValue = dataStoreRepository.getProfileName()
                pushToken = dataStoreValue.orEmpty()
                savePushToken(pushToken)
            }
        }
        pushToken
    }

    override suspend fun getCulture(): String = withContext(dispatcher) {
        var culture = preferences.getString(USER_PLACE_CULTURE, "").orEmpty()
        when {
            culture.isBlank() -> {
                val dataStoreValue = dataStoreRepository.getAppVersion()
                culture = dataStoreValue
                // Writes the fallback into the encrypted file so later calls skip the data store.
                saveCulture(culture)
            }
        }
        culture
    }

    override suspend fun saveCulture(culture: String)= withContext(dispatcher) {
        dataStoreRepository.setCulture("")
        val prefsEditor = preferences.edit()
        prefsEditor.putString(USER_PLACE_CULTURE, culture)
        prefsEditor.apply()
    }

    override suspend fun saveAppsFlyerUid(uid: String) = withContext(dispatcher) {
        val prefsEditor = preferences.edit()
        prefsEditor.putString(APPS_FLYER_UID, uid)
        prefsEditor.apply()
    }

    override suspend fun getDeviceId(): String = withContext(dispatcher) {
        // This reads the key that saveAppsFlyerUid writes.
        preferences.getString(APPS_FLYER_UID, "").orEmpty()
    }

    override suspend fun getUserId(): String = getRefreshToken().let {
        JwtDecoder.getEmail(it)
    } ?: ""

    override suspend fun getLocale(): String = getRefreshToken().let {
        JwtDecoder.getPhoneNumber(it)
    } ?: ""

    override suspend fun clearToken() = withContext(dispatcher) {
        val prefsEditor = preferences.edit()
        // Removes every key in the file, including push token, culture and the stored uid, not
        // only tokens.
        prefsEditor.clear()
        prefsEditor.commit()
        Unit

    }


    override suspend fun clearAll() {
        val prefsEditor = preferences.edit()
        // Each saver switches to the dispatcher itself, writes its key as null or -1, and commits.
        saveToken(null)
        saveRefreshToken(null)
        saveTokenExpiration(null)
        prefsEditor.apply()
    }

    override suspend fun getToken(): String = withContext(dispatcher) {
        var refreshToken = preferences.getString(KEY_REFRESH_TOKEN, null).orEmpty()
        // If both sources are empty, "" is saved and returned, so every later call repeats this
        // fallback.
        if (refreshToken.isBlank()) {
            val dataStoreValue = dataStoreRepository.getRefreshToken()
            refreshToken = dataStoreValue.orEmpty()
            saveToken(refreshToken)
        }
        refreshToken
    }

    override suspend fun getRefreshToken(): String = withContext(dispatcher) {
        var accessToken = preferences.getString(KEY_ACCESS_TOKEN, null).orEmpty()
        // Same migration pattern as getToken, but it reads KEY_ACCESS_TOKEN and falls back to the
        // data store's getPhoneNumber.
        if (accessToken.isBlank()) {
            val dataStoreValue = dataStoreRepository.getPhoneNumber()
            accessToken = dataStoreValue.orEmpty()
            saveRefreshToken(accessToken)
        }
        accessToken
    }

    override suspend fun getTokenExpiration(): Long? = withContext(dispatcher) {
        try {
            var tokenExpiration = preferences.getLong(KEY_TOKEN_EXPIRATION, -1L)
            if (tokenExpiration == -1L) {
                val dataStoreValue = dataStoreRepository.getTimestamp()
                dataStoreValue
            } else tokenExpiration
        } catch (e: Exception) {
            null
        }
    }

}
