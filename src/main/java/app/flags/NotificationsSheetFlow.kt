package app.flags

import Mh.f_2
import Mh.g_2

class NotificationsSheetFlow(
    private val source: f_2<R2.f_2>,
) : f_2<Boolean?> {
    /**
     * Completion and cancellation come from the source's collect, which this call delegates to.
     */
    override suspend fun collect(collector: g_2<Boolean?>) {
        source.collect(NotificationsSheetMapper(collector))
    }
}
