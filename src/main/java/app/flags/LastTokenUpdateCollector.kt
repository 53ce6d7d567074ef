package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

internal class LastTokenUpdateCollector<T>(private val collector: g_2<T>) : g_2<f_2> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: f_2) {
        // Same key as LastTokenUpdateTime; after a null write this reads back -1.
        collector.emit(value.b(i_2.f("lastTokenUpdate")) as T)
    }
}
