package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

// Records the current time as the moment the soft update prompt was shown.
internal suspend fun MutablePreferences.SoftUpdateTimeWriter() {
    // Wall-clock time, so changing the device clock moves this stored moment.
    this[longPreferencesKey("SOFT_UPDATE_SHOW_TIME_MS")] = System.currentTimeMillis()
}
