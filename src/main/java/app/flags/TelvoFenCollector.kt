/*
 * Forwards each preferences snapshot's "TEST_TOGGLES" string to the wrapped collector, emitting
 * null when that key has never been written.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class TelvoFenCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        collector.emit(value[stringPreferencesKey("TEST_TOGGLES")] as T)
    }
}
