/*
 * Maps each Preferences snapshot to the string stored under debug_server_url and emits it
 * downstream; a key that was never written yields null.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class DebugServerUrlCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val activityCount = value[stringPreferencesKey("debug_server_url")]
        collector.emit(activityCount)
    }
}
