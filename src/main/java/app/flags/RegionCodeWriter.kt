/*
 * Edit action that stores the region code under "regionCode"; a null code is saved as an empty
 * string, so the key is never removed.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class RegionCodeWriter(private val regionCode: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(stringPreferencesKey("regionCode"), regionCode ?: "")
    }
}
