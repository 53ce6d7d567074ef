package app.flags

import Mh.f_2
import Mh.g_2

class ActiveDayCountFlow(
    private val flow: f_2<R2.f_2>,
) : f_2<Int?> {
    override suspend fun collect(collector: g_2<Int?>) {
        // Each collect wraps its own collector, so collections share no state.
        flow.collect(ActiveDayCountCollector(collector))
    }
}
