package app.flags

import Mh.f_2
import Mh.g_2

class LinkCardAvailableFlow<T>(private val flowFlow: f_2<T>) : f_2<Boolean?> {

    override suspend fun collect(collector: g_2<Boolean?>) {
        // Each collect call re-collects upstream, mapping every value through
        // LinkCardAvailableCollector.
        flowFlow.collect(LinkCardAvailableCollector<T>(collector))
    }
}
