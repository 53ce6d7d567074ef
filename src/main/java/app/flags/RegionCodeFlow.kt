package app.flags

import Mh.f_2
import Mh.g_2

internal class RegionCodeFlow(
    private val flow: f_2<R2.f_2>,
) : f_2<String?> {
    /**
     * Each collection wraps the downstream in a new collector, so separate collections share no
     * state.
     */
    override suspend fun collect(collector: g_2<String?>) {
        flow.collect(
            RegionCodeCollector(
                collector = collector,
            ),
        )
    }
}
