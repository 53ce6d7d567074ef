package app.flags

import Mh.f_2
import Mh.g_2

class InsuranceSaleTimeFlow<T>(private val flowFlow: f_2<T>) : f_2<Long?> {

    override suspend fun collect(collector: g_2<Long?>) {
        // Each collect call re-collects upstream, mapping every value through
        // InsuranceSaleTimeCollector.
        flowFlow.collect(InsuranceSaleTimeCollector<T>(collector))
    }
}
