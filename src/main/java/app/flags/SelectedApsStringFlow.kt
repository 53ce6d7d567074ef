/*
 * Adapts a preferences flow into a nullable String flow by routing every collection through a
 * fresh SelectedApsStringCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedApsStringFlow(private val flow: Flow<Preferences?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(SelectedApsStringCollector(collector))
    }
}
