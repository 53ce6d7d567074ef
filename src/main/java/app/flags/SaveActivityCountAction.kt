package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class SaveActivityCountAction(
    private val count: Int,
) {
    suspend operator fun invoke(editor: MutablePreferences) {
        // Stored with intPreferencesKey like ACTIVE_DAY_COUNT, but under its own key.
        editor.set(
            intPreferencesKey("CURRENT_ACTIVITY_COUNT"),
            count,
        )
    }
}
