/*
 * Edit action that stores the selection under "SELECTED_APS", the key SelectedApsStringCollector
 * reads; null is written as an empty string.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SelectedApsWriter(private val selectedAps: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(stringPreferencesKey("SELECTED_APS"), selectedAps ?: "")
    }
}
