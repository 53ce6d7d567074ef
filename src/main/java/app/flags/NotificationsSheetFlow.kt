/*
 * Turns a preferences flow into a nullable Boolean flow; each collection wraps the downstream
 * collector in NotificationsSheetMapper, which converts every snapshot.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationsSheetFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(NotificationsSheetMapper(collector))
    }
}
