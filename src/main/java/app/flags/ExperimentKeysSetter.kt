/*
 * Edit transform storing experimentKeys under experiment_keys; toSet() drops duplicates and list
 * order, so [a, b, a] is saved as {a, b}.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey

internal class ExperimentKeysSetter(private val experimentKeys: List<String>) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[stringSetPreferencesKey("experiment_keys")] = experimentKeys.toSet()
    }
}
