/*
 * Edit action that stores the token under "token"; a null token is written as an empty string, so
 * TokenFlow emits "".
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class TokenUpdate(private val token: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor.set(stringPreferencesKey("token"), token ?: "")
    }
}
