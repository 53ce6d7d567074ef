package app.flags

import R2.c_2
import R2.i_2

internal class SaveActivityCountAction(
    private val count: Int,
) {
    suspend operator fun invoke(editor: c_2) {
        // Stored with i_2.e like ACTIVE_DAY_COUNT, but under its own key.
        editor.j(
            i_2.e("CURRENT_ACTIVITY_COUNT"),
            count,
        )
    }
}
