/*
 * Presents a Preferences flow as a flow of the ACTIVE_DAY_COUNT value by wrapping each downstream
 * collector in ActiveDayCountCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveDayCountFlow(
    private val flow: Flow<Preferences>,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Nothing upstream is read until this collect runs.
        flow.collect(ActiveDayCountCollector(collector))
    }
}
