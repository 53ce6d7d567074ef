package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

class FreezeInfoCollector<T>(private val collector: g_2<Int?>) : g_2<T> {

    override suspend fun emit(value: T) {
        // Every upstream value must be an f_2, else ClassCastException; null passes through.
        collector.emit((value as f_2).b(i_2.e("FREEZE_INFO_BEFORE_AMOUNT_SHOWS")))
    }
}
