/*
 * Exposes the debug server URL as a flow by wrapping each collector in DebugServerUrlCollector
 * whenever upstream is collected.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DebugServerUrlFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(DebugServerUrlCollector(collector))
    }
}
