/*
 * An edit step that stores the given day string under ACTIVE_DAY, the key that ActiveDayCollector
 * reads back.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SaveActiveDayAction(
    private val day: String,
) {
    suspend operator fun invoke(editor: MutablePreferences) {
        // This replaces any earlier ACTIVE_DAY value.
        editor.set(
            stringPreferencesKey("ACTIVE_DAY"),
            day,
        )
    }
}
