/*
 * Turns a Preferences flow into activity counts by wrapping each downstream collector in a new
 * ActivityCountCollector per collect call.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivityCountFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(ActivityCountCollector(collector))
    }
}
