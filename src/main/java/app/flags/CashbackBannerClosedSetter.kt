/*
 * Suspend edit action for a Preferences DataStore that writes the constructor's flag under
 * "cashback_banner_closed", replacing any earlier value.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class CashbackBannerClosedSetter(private val closed: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(editor: MutablePreferences) {
        editor.set(booleanPreferencesKey("cashback_banner_closed"), closed)
    }
}
