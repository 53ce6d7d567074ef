/*
 * Edit transform that writes isAvailable under the IS_AVAILABLE_LINK_CARD boolean key, replacing
 * whatever value that key held before.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class LinkCardAvailabilitySetter(private val isAvailable: Boolean) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[booleanPreferencesKey("IS_AVAILABLE_LINK_CARD")] = isAvailable
    }
}
