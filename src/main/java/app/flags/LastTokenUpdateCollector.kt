/*
 * Forwards each preferences snapshot's "lastTokenUpdate" long to the wrapped collector, emitting
 * null when that key is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class LastTokenUpdateCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        // The unchecked cast only holds when T is a nullable Long type.
        collector.emit(value[longPreferencesKey("lastTokenUpdate")] as T)
    }
}
