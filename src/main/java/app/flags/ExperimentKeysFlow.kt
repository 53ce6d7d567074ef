/*
 * Flow of experiment key sets, built by collecting upstream Preferences through a fresh
 * ExperimentKeysCollector for each downstream collector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExperimentKeysFlow(private val upstream: Flow<Preferences>) : Flow<Set<String>?> {
    override suspend fun collect(collector: FlowCollector<Set<String>?>) {
        upstream.collect(ExperimentKeysCollector(collector))
    }
}
