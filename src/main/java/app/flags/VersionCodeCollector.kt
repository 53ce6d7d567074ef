/*
 * Forwards the integer under CURRENT_VERSION_CODE from each Preferences snapshot to the wrapped
 * collector, emitting null whenever the key is missing from storage.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class VersionCodeCollector(private val collector: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val activityCount = value[intPreferencesKey("CURRENT_VERSION_CODE")]
        collector.emit(activityCount)
    }
}
