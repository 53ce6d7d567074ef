package app.flags

import R2.c_2
import R2.i_2

internal class PaymentScreenShownUpdate(private val shown: Boolean) : suspend c_2.() -> Unit {
    override suspend fun invoke(editor: c_2) {
        // This key must match wherever the shown flag is read back.
        editor.j(i_2.a("SELECTING_PAYMENT_METHOD_SCREEN_SHOWN"), shown)
    }
}
