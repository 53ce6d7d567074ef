/*
 * Writes the constructor's Int under "MAX_ACTIVITY_COUNT" into the given MutablePreferences
 * editor; zero or negative counts are stored unchanged.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

internal class MaxActivityCountSetter(
    private val count: Int,
) {
    suspend operator fun invoke(
        editor: MutablePreferences,
    ) {
        editor.set(intPreferencesKey("MAX_ACTIVITY_COUNT"), count)
    }
}
