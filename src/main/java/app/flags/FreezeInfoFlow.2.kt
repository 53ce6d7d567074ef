package app.flags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreezeInfoFlow<T>(private val flowFlow: Flow<T>) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Each collect call re-collects upstream, mapping every value through FreezeInfoCollector.
        flowFlow.collect(FreezeInfoCollector<T>(collector))
    }
}
