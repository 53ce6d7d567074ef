/*
 * Edit action that stores the push token under "push_token"; a null token is saved as an empty
 * string, so the key is never removed.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class PushTokenWriter(private val token: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(stringPreferencesKey("push_token"), token ?: "")
    }
}
