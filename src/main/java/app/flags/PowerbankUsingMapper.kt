/*
 * Reads FIRST_POWERBANK_USING from every preferences snapshot and re-emits it, so an unset key
 * arrives downstream as null, not false.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PowerbankUsingMapper(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isUsing: Boolean? = value[booleanPreferencesKey("FIRST_POWERBANK_USING")]
        collector.emit(isUsing)
    }
}
