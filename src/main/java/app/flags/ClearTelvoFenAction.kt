package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class ClearTelvoFenAction {
    suspend operator fun invoke(editor: MutablePreferences) {
        // Uses the same TEST_TOGGLES key that SaveTelvoFenAction fills with JSON.
        editor.set(
            stringPreferencesKey("TEST_TOGGLES"),
            "",
        )
    }
}
