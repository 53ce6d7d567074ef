package app.flags

import Mh.g_2
import R2.i_2

class TelsaTiaShownMapper(
    private val collector: g_2<Boolean?>,
) : g_2<R2.f_2> {
    override suspend fun emit(value: R2.f_2) {
        // The key lookup is the only mapping step; the nullable value is forwarded.
        val isShown: Boolean? = value.b(i_2.a("IS_PB_PROMO_SHOWN"))
        collector.emit(isShown)
    }
}
