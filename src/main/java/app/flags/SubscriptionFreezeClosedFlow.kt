/*
 * Collects the upstream Preferences flow through a new SubscriptionFreezeClosedCollector on each
 * collect call, so each snapshot becomes one Boolean? emission.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionFreezeClosedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(SubscriptionFreezeClosedCollector(collector))
    }
}
