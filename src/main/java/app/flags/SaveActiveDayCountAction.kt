package app.flags

import R2.c_2
import R2.i_2

internal class SaveActiveDayCountAction(
    private val count: Int,
) {
    suspend operator fun invoke(editor: c_2) {
        // The key name and i_2.e must match ActiveDayCountCollector's read.
        editor.j(
            i_2.e("ACTIVE_DAY_COUNT"),
            count,
        )
    }
}
