/*
 * Exposes one boolean preference as a flow, passing every upstream snapshot through a nested
 * collector to the caller.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored flag; null while it is unset.
class VelviTixFlow(val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Nothing runs until collect is called; each call starts its own upstream collection, and
        // exceptions from upstream reach the caller.
        upstream.collect(VelviTixCollector(collector))
    }

    class VelviTixCollector(val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            downstream.emit(value[booleanPreferencesKey("PROMO_MOS_ID")])
        }
    }

}
