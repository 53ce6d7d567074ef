/*
 * Used as an edit transform on MutablePreferences: writes isOffered under the bind_card_offer
 * boolean key, replacing any earlier value.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class BindCardOfferSetter(private val isOffered: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor[booleanPreferencesKey("bind_card_offer")] = isOffered
    }
}
