/*
 * Edit action that writes the season under "PLUS_PROMOTION_CURRENT_SEASON"; the parameter is
 * non-null, so the stored value is exactly what was passed.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SetPlusPromotionSeasonAction(
    private val season: String,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(stringPreferencesKey("PLUS_PROMOTION_CURRENT_SEASON"), season)
    }
}
