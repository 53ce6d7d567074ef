package app.flags

import R2.c_2
import R2.i_2
import ru.altavan.core_datastore.api.entity.TestToggle

internal class SaveTelvoFenAction(
    private val toggles: List<TestToggle>,
) {
    // Stores the toggles serialized as JSON under the string key.
    suspend operator fun invoke(editor: c_2) {
        // ClearTelvoFenAction passes an empty string under this same TEST_TOGGLES key.
        editor.j(
            i_2.g("TEST_TOGGLES"),
            TestToggle.toJson(toggles),
        )
    }
}
