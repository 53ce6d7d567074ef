/*
 * Sets the need_update_notification_token_key Boolean preference to the constructor value; its
 * suspend (MutablePreferences) -> Unit type fits the DataStore edit transform.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class NotificationTokenUpdateWriter(private val isUpdated: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(booleanPreferencesKey("need_update_notification_token_key"), isUpdated)
    }
}
