package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import ru.altavan.core_datastore.api.entity.TestToggle

internal class SaveTelvoFenAction(
    private val toggles: List<TestToggle>,
) {
    // Stores the toggles serialized as JSON under the string key.
    suspend operator fun invoke(editor: MutablePreferences) {
        // ClearTelvoFenAction passes an empty string under this same TEST_TOGGLES key.
        editor.set(
            stringPreferencesKey("TEST_TOGGLES"),
            TestToggle.toJson(toggles),
        )
    }
}
