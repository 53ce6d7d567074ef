/*
 * Adapts a downstream String collector to Preferences snapshots by forwarding only the stored
 * ACTIVE_DAY value, or null when it is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ActiveDayCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Every snapshot is forwarded with no deduplication, so an unchanged day can be emitted
        // repeatedly.
        collector.emit(value[stringPreferencesKey("ACTIVE_DAY")])
    }
}
