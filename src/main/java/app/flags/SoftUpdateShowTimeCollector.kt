/*
 * Emits, for each preferences snapshot, the long under "SOFT_UPDATE_SHOW_TIME_MS", or null when
 * unset; a null snapshot throws at the non-null assertion.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SoftUpdateShowTimeCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        collector.emit(value!![longPreferencesKey("SOFT_UPDATE_SHOW_TIME_MS")] as T)
    }
}
