/*
 * Maps an upstream Preferences flow to the "INSURANCE_SALE_SHOW_TIME_MS" long, emitting null
 * whenever that key is absent.
 */
package app.flags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InsuranceSaleTimeFlow<T>(private val flowFlow: Flow<T>) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        flowFlow.collect(InsuranceSaleTimeCollector<T>(collector))
    }
}
