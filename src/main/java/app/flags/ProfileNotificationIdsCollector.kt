/*
 * Emits, for each preferences snapshot, the string set under "profile_notifications_ids", or null
 * when unset; a null snapshot throws NullPointerException before emitting.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ProfileNotificationIdsCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        collector.emit(value!![stringSetPreferencesKey("profile_notifications_ids")] as T)
    }
}
