/*
 * Edit action that stores a time under "lastTokenUpdate"; a null time is written as -1, so the key
 * is never removed.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class LastTokenUpdateTime(private val time: Long?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor.set(longPreferencesKey("lastTokenUpdate"), time ?: -1L)
    }
}
