package app.flags

import Mh.f_2
import Mh.g_2

class ActiveDayFlow(
    private val flow: f_2<R2.f_2>,
) : f_2<String?> {
    override suspend fun collect(collector: g_2<String?>) {
        // Each collect wraps its own collector, so collections share no state.
        flow.collect(ActiveDayCollector(collector))
    }
}
