/*
 * Suspend edit action for a Preferences DataStore that stores the given value under "first_start",
 * overwriting any value already there.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class FirstStartSetter(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(editor: MutablePreferences) {
        editor.set(booleanPreferencesKey("first_start"), value)
    }
}
