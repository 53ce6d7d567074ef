package app.flags

import R2.c_2
import R2.i_2

internal class LastActiveRideSetter(private val value: Boolean) : suspend (c_2) -> Unit {
    override suspend operator fun invoke(editor: c_2) {
        // Writes the constructor value under "IS_NEED_TO_SHOW_LAST_ACTIVE_RIDE_FIRSTLY"; fixed per
        // instance.
        editor.j(i_2.a("IS_NEED_TO_SHOW_LAST_ACTIVE_RIDE_FIRSTLY"), value)
    }
}
