/*
 * Turns each Preferences snapshot into the stored region-code-updated boolean and passes it
 * downstream, sending null when the key is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class RegionCodeUpdatedCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
    downstream.emit(value[booleanPreferencesKey("is_region_code_updated")])
    }
}
