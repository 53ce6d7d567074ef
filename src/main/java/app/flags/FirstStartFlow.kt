/*
 * Adapts the preferences stream into a stream of the first-start flag, with one emission for each
 * snapshot upstream delivers.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored flag; null while it is unset.
class FirstStartFlow(val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(FirstStartCollector(collector))
    }

    class FirstStartCollector(val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // emit suspends until downstream handles the value, so a slow consumer holds back the
            // upstream collection.
            downstream.emit(value[booleanPreferencesKey("first_start")])
        }
    }

}
