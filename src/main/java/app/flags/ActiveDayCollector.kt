package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

class ActiveDayCollector(
    private val collector: g_2<String?>,
) : g_2<f_2> {
    override suspend fun emit(value: f_2) {
        // Forwards one value per upstream value, null included; repeats pass through.
        collector.emit(value.b(i_2.g("ACTIVE_DAY")))
    }
}
