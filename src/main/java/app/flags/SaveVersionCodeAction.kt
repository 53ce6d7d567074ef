package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class SaveVersionCodeAction(
    private val versionCode: Int,
) {
    suspend operator fun invoke(editor: MutablePreferences) {
        // Stored with intPreferencesKey, the same key kind as the Int counts.
        editor.set(
            intPreferencesKey("CURRENT_VERSION_CODE"),
            versionCode,
        )
    }
}
