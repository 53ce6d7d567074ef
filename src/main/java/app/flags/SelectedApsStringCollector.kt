/*
 * Emits each snapshot's "SELECTED_APS" string, or null when unset; after SelectedApsWriter writes
 * null, readers see an empty string instead.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SelectedApsStringCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        collector.emit(value!![stringPreferencesKey("SELECTED_APS")] as T)
    }
}
