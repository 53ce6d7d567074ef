/*
 * Forwards each preferences snapshot's "SELECTED_TRANSPORT_DISCOUNT_PROMOCODE" string to the
 * wrapped collector, emitting null whenever the key is absent, for example after
 * PromocodeUpdate(null).
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class PromocodeCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        collector.emit(value[stringPreferencesKey("SELECTED_TRANSPORT_DISCOUNT_PROMOCODE")] as T)
    }
}
