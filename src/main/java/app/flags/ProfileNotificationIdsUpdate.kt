/*
 * Edit action that replaces the stored "profile_notifications_ids" set with the given ids, where
 * duplicates collapse into one entry.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey

internal class ProfileNotificationIdsUpdate(private val ids: List<String>) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor.set(stringSetPreferencesKey("profile_notifications_ids"), ids.toSet())
    }
}
