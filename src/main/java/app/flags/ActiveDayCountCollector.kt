/*
 * Adapts a downstream Int collector to Preferences snapshots by forwarding only the stored
 * ACTIVE_DAY_COUNT value, or null when it is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ActiveDayCountCollector(
    private val collector: FlowCollector<Int?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The key must stay an intPreferencesKey to match what SaveActiveDayCountAction writes.
        collector.emit(value[intPreferencesKey("ACTIVE_DAY_COUNT")])
    }
}
