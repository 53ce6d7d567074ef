/*
 * Maps an upstream Preferences flow to the "bind_card_offer" boolean, emitting null while that key
 * is unset.
 */
package app.flags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindCardOfferFlow<T>(private val flowFlow: Flow<T>) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flowFlow.collect(BindCardOfferCollector<T>(collector))
    }
}
