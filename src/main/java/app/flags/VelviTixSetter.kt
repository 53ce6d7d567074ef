/*
 * Suspend edit action for a Preferences DataStore that stores the given value under
 * "FROM_PROMO_MOS_ID_LEADING", overwriting any value already there.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class VelviTixSetter(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(editor: MutablePreferences) {
        editor.set(booleanPreferencesKey("FROM_PROMO_MOS_ID_LEADING"), value)
    }
}
