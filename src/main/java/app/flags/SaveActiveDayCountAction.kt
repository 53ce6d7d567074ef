package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class SaveActiveDayCountAction(
    private val count: Int,
) {
    suspend operator fun invoke(editor: MutablePreferences) {
        // The key name and intPreferencesKey must match ActiveDayCountCollector's read.
        editor.set(
            intPreferencesKey("ACTIVE_DAY_COUNT"),
            count,
        )
    }
}
