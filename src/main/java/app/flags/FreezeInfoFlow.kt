/*
 * Turns a Preferences flow into that freeze-info integer by delegating each collection to a new
 * FreezeInfoCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreezeInfoFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(FreezeInfoCollector(collector))
    }
}
