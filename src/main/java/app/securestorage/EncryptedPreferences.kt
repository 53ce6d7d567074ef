/*
 * Stores strings in a SharedPreferences file whose keys and values are encrypted with a master key
 * under the default alias. The file is opened lazily through the preferences getter on the first
 * getString, putString or clear, so constructing the class does no disk or keystore work.
 */
package app.securestorage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class EncryptedPreferences(
    private val context: Context,
    private val sharedPrefName: String,
) {
    private val prefs = lazy {
        try {
            EncryptedSharedPreferences.create(
                context,
                sharedPrefName,
                MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // On failure the preferences file is deleted and created again
            e.printStackTrace()
            // Every value stored before is lost here; if this second create also throws, the
            // exception leaves the lazy block and reaches the accessor that triggered it.
            context.deleteSharedPreferences(sharedPrefName)
            EncryptedSharedPreferences.create(
                context,
                sharedPrefName,
                MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }

    fun getString(key: String, defaultValue: String?): String? {
        return preferences.getString(key, defaultValue)
    }

    fun putString(key: String, value: String) {
        preferences.edit()?.putString(key, value)?.apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    /**
     * Every accessor reads the same synchronized Lazy, so one instance opens the file at most once
     * once it succeeds.
     */
    private val preferences: SharedPreferences get() = prefs.value
}
