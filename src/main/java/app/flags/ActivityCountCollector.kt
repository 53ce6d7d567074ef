/*
 * Reads the integer stored under CURRENT_ACTIVITY_COUNT from each Preferences snapshot and passes
 * it downstream, emitting null when the key is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ActivityCountCollector(private val collector: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val activityCount = value[intPreferencesKey("CURRENT_ACTIVITY_COUNT")]
        collector.emit(activityCount)
    }
}
