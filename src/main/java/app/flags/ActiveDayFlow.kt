/*
 * Presents a Preferences flow as a flow of the ACTIVE_DAY string by wrapping each downstream
 * collector in ActiveDayCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveDayFlow(
    private val flow: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each call to collect starts a separate collection of the upstream flow.
        flow.collect(ActiveDayCollector(collector))
    }
}
