package app.flags

import Mh.f_2
import Mh.g_2

class SelectedApsStringFlow(private val flow: f_2<R2.f_2?>) : f_2<String?> {
    override suspend fun collect(collector: g_2<String?>) {
        // Each collection wraps its own collector, mapping every upstream emission to one read.
        flow.collect(SelectedApsStringCollector(collector))
    }
}
