package app.flags

import Mh.f_2
import Mh.g_2

internal class LastTokenUpdateFlow(private val source: f_2<R2.f_2>) : f_2<Long?> {
    override suspend fun collect(collector: g_2<Long?>) {
        // Each collection wraps the collector, emitting one timestamp per source snapshot.
        source.collect(LastTokenUpdateCollector(collector))
    }
}
