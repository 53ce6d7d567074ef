/*
 * Adapts a preferences flow into a nullable Long flow by wrapping each collection's collector in
 * SoftUpdateShowTimeCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SoftUpdateShowTimeFlow(private val flow: Flow<Preferences?>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        flow.collect(SoftUpdateShowTimeCollector(collector))
    }
}
