package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

internal class PromocodeCollector<T>(private val collector: g_2<T>) : g_2<f_2> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: f_2) {
        // The key must match PromocodeUpdate's; the unchecked cast defers type errors downstream.
        collector.emit(value.b(i_2.g("SELECTED_TRANSPORT_DISCOUNT_PROMOCODE")) as T)
    }
}
