/*
 * Sets the key that RegionCodeUpdatedCollector reads to the held flag, so both key strings must
 * stay identical.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class RegionCodeUpdatedWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        this.set(booleanPreferencesKey("is_region_code_updated"), flag)
    }
}
