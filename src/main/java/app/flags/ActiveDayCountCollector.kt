package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

class ActiveDayCountCollector(
    private val collector: g_2<Int?>,
) : g_2<f_2> {
    override suspend fun emit(value: f_2) {
        // Forwards one value per upstream value, null included; repeats pass through.
        collector.emit(value.b(i_2.e("ACTIVE_DAY_COUNT")))
    }
}
