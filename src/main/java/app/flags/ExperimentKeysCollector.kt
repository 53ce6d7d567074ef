/*
 * Pulls the string set stored under experiment_keys from each Preferences snapshot and emits it
 * downstream, or null if that key was never written.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ExperimentKeysCollector(private val collector: FlowCollector<Set<String>?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val experimentKeys = value[stringSetPreferencesKey("experiment_keys")]
        collector.emit(experimentKeys)
    }
}
