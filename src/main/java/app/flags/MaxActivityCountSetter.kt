package app.flags

import R2.c_2
import R2.i_2

internal class MaxActivityCountSetter(
    private val count: Int,
) {
    /**
     * The count is written as given. Zero and negative values are not checked.
     */
    suspend operator fun invoke(
        editor: c_2,
    ) {
        editor.j(i_2.e("MAX_ACTIVITY_COUNT"), count)
    }
}
