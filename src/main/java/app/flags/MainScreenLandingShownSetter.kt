/*
 * Stores the constructor's Boolean under "main_screen_landing_shown" in the caller's
 * MutablePreferences editor, overwriting any earlier value.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class MainScreenLandingShownSetter(
    private val shown: Boolean,
) {
    suspend operator fun invoke(
        editor: MutablePreferences,
    ) {
        editor.set(booleanPreferencesKey("main_screen_landing_shown"), shown)
    }
}
