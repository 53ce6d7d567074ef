/*
 * Edit transform writing url under debug_server_url; a null url is stored as an empty string, so
 * readers then get "" instead of null.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class DebugServerUrlSetter(private val url: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[stringPreferencesKey("debug_server_url")] = url ?: ""
    }
}
