/*
 * Edit transform that writes its constructor Boolean under IS_NOTIFICATIONS_SHEET_WAS_SHOWN, the
 * key NotificationsSheetMapper reads, replacing any earlier value.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class PbBannerNeededWriter(private val isBannerShown: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(booleanPreferencesKey("IS_NOTIFICATIONS_SHEET_WAS_SHOWN"), isBannerShown)
    }
}
