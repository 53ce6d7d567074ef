package app.flags

import R2.c_2
import R2.i_2

internal class LastTokenUpdateTime(private val time: Long?) : suspend c_2.() -> Unit {
    override suspend fun invoke(editor: c_2) {
        // A null time is written as -1L, so j always receives a number.
        editor.j(i_2.f("lastTokenUpdate"), time ?: -1L)
    }
}
