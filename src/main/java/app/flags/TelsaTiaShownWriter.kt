/*
 * Edit transform that writes its constructor Boolean under IS_PB_BANNER_NEEDED, the key
 * PbBannerNeededMapper reads.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class TelsaTiaShownWriter(private val isBannerShown: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(booleanPreferencesKey("IS_PB_BANNER_NEEDED"), isBannerShown)
    }
}
