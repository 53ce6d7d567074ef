package app.flags

import Mh.f_2
import Mh.g_2

class FreezeInfoFlow<T>(private val flowFlow: f_2<T>) : f_2<Int?> {

    override suspend fun collect(collector: g_2<Int?>) {
        // Each collect call re-collects upstream, mapping every value through FreezeInfoCollector.
        flowFlow.collect(FreezeInfoCollector<T>(collector))
    }
}
