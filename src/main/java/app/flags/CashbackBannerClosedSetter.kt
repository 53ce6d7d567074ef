package app.flags

import R2.c_2
import R2.i_2

/**
 * Hands the fixed closed flag to the editor under "cashback_banner_closed".
 */
internal class CashbackBannerClosedSetter(private val closed: Boolean) : suspend (c_2) -> Unit {
    override suspend operator fun invoke(editor: c_2) {
        editor.j(i_2.a("cashback_banner_closed"), closed)
    }
}
