package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanKey

class RegionCodeUpdatedWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        // Lowercase key, unlike most flags; RegionCodeUpdatedCollector reads this exact string.
        this.set(booleanKey("is_region_code_updated"), flag)
    }
}
