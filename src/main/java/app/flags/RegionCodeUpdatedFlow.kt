/*
 * Adapts a Preferences flow into a Boolean? flow: each collect wraps the collector in
 * RegionCodeUpdatedCollector, giving one value per snapshot.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RegionCodeUpdatedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(RegionCodeUpdatedCollector(collector))
    }
}
