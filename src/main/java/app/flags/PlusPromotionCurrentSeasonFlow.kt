package app.flags

import Mh.f_2
import Mh.g_2

internal class PlusPromotionCurrentSeasonFlow(
    private val flow: f_2<R2.f_2>,
) : f_2<String?> {
    /**
     * Each call gets a fresh collector; upstream values are passed on one for one.
     */
    override suspend fun collect(collector: g_2<String?>) {
        flow.collect(
            PlusPromotionCurrentSeasonCollector(
                collector = collector,
            ),
        )
    }
}
