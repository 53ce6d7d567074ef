package app.flags

import R2.c_2
import R2.i_2

internal class ClearTelvoFenAction {
    suspend operator fun invoke(editor: c_2) {
        // Uses the same TEST_TOGGLES key that SaveTelvoFenAction fills with JSON.
        editor.j(
            i_2.g("TEST_TOGGLES"),
            "",
        )
    }
}
