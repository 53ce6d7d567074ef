package app.flags

import R2.c_2
import R2.i_2

internal class PowerbankUsingSetter(private val value: Boolean) : suspend (c_2) -> Unit {
    override suspend operator fun invoke(editor: c_2) {
        // Writes the constructor value under "FIRST_POWERBANK_USING"; fixed for this instance.
        editor.j(i_2.a("FIRST_POWERBANK_USING"), value)
    }
}
