package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

internal class TelvoFenCollector<T>(private val collector: g_2<T>) : g_2<f_2> {
    /**
     * Unchecked cast to T: a wrong T fails where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: f_2) {
        collector.emit(value.b(i_2.g("TEST_TOGGLES")) as T)
    }
}
