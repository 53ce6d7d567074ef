/*
 * Derives a stream of one boolean flag from preferences snapshots; collect wraps the caller's
 * collector and subscribes upstream once per call.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored flag; null while it is unset.
class FromVelviTixLeadingFlow(val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(FromVelviTixLeadingCollector(collector))
    }

    class FromVelviTixLeadingCollector(val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Reads the key as a boolean; a writer must store under this exact name and type for a
            // value to appear here.
            downstream.emit(value[booleanPreferencesKey("FROM_PROMO_MOS_ID_LEADING")])
        }
    }

}
