/*
 * Provides the stored version code as a flow, collecting upstream Preferences through a new
 * VersionCodeCollector per collect call.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VersionCodeFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(VersionCodeCollector(collector))
    }
}
