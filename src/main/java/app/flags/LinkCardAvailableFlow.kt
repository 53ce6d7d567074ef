/*
 * Maps an upstream Preferences flow to the "IS_AVAILABLE_LINK_CARD" boolean, emitting null
 * whenever that key is absent.
 */
package app.flags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LinkCardAvailableFlow<T>(private val flowFlow: Flow<T>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flowFlow.collect(LinkCardAvailableCollector<T>(collector))
    }
}
