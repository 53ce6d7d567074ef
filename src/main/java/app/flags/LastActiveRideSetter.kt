/*
 * Suspend edit action for a Preferences DataStore that writes the given flag under
 * "IS_NEED_TO_SHOW_LAST_ACTIVE_RIDE_FIRSTLY", replacing any stored value.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class LastActiveRideSetter(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(editor: MutablePreferences) {
        editor.set(booleanPreferencesKey("IS_NEED_TO_SHOW_LAST_ACTIVE_RIDE_FIRSTLY"), value)
    }
}
