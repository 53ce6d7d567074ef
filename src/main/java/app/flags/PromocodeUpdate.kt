package app.flags

import R2.c_2
import R2.i_2

internal class PromocodeUpdate(private val promocode: String?) : suspend c_2.() -> Unit {
    override suspend fun invoke(editor: c_2) {
        // Unlike TokenUpdate, a null promocode reaches j unchanged, with no substitution.
        editor.j(i_2.g("SELECTED_TRANSPORT_DISCOUNT_PROMOCODE"), promocode)
    }
}
