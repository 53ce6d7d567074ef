package app.flags

import Mh.f_2
import Mh.g_2

class SoftUpdateShowTimeFlow(private val flow: f_2<R2.f_2?>) : f_2<Long?> {
    override suspend fun collect(collector: g_2<Long?>) {
        // Each collection wraps its own collector, mapping every upstream emission to one read.
        flow.collect(SoftUpdateShowTimeCollector(collector))
    }
}
