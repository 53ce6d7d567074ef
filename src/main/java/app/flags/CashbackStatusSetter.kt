/*
 * Writes the Boolean given at construction under the "MTS_CASHBACK_STATUS" key into the caller's
 * MutablePreferences editor, replacing any value already stored there.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class CashbackStatusSetter(
    private val status: Boolean,
) {
    /**
     * Uses booleanPreferencesKey with a Boolean, as MainScreenLandingShownSetter does.
     */
    suspend operator fun invoke(
        editor: MutablePreferences,
    ) {
        editor.set(booleanPreferencesKey("MTS_CASHBACK_STATUS"), status)
    }
}
