package app.flags

import R2.c_2
import R2.i_2

internal class SaveActiveDayAction(
    private val day: String,
) {
    suspend operator fun invoke(editor: c_2) {
        // The ACTIVE_DAY key must match the one ActiveDayCollector reads back.
        editor.j(
            i_2.g("ACTIVE_DAY"),
            day,
        )
    }
}
