/*
 * Forwards each preferences snapshot's "token" string to the wrapped collector, emitting null only
 * while the key is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class TokenCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        collector.emit(value[stringPreferencesKey("token")] as T)
    }
}
