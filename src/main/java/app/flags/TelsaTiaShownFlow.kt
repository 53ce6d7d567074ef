package app.flags

import Mh.f_2
import Mh.g_2

class TelsaTiaShownFlow(
    private val source: f_2<R2.f_2>,
) : f_2<Boolean?> {
    /**
     * A new mapper per collect keeps concurrent collectors independent.
     */
    override suspend fun collect(collector: g_2<Boolean?>) {
        source.collect(TelsaTiaShownMapper(collector))
    }
}
