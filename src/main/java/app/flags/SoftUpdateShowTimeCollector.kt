package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

class SoftUpdateShowTimeCollector<T>(private val collector: g_2<T>) : g_2<f_2?> {
    override suspend fun emit(value: f_2?) {
        // A null upstream emission throws NullPointerException; the cast to T is unchecked.
        collector.emit(value!!.b(i_2.f("SOFT_UPDATE_SHOW_TIME_MS")) as T)
    }
}
