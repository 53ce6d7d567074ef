package app.flags

import Mh.f_2
import Mh.g_2

internal class RefreshTokenFlow(
    private val flow: f_2<R2.f_2>,
) : f_2<String?> {
    /**
     * Each call gets a fresh collector; upstream values are passed on one for one.
     */
    override suspend fun collect(collector: g_2<String?>) {
        flow.collect(
            RefreshTokenCollector(
                collector = collector,
            ),
        )
    }
}
