/*
 * Adapts a preferences flow into a flow of the notification id set by wrapping each collection's
 * downstream collector in ProfileNotificationIdsCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileNotificationIdsFlow(private val flow: Flow<Preferences?>) : Flow<Set<String>?> {
    override suspend fun collect(collector: FlowCollector<Set<String>?>) {
        flow.collect(ProfileNotificationIdsCollector(collector))
    }
}
