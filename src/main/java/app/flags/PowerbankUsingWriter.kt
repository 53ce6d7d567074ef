/*
 * Edit transform that stores its constructor Boolean under the PROMO_MOS_ID key, overwriting
 * whatever value was there before.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class PowerbankUsingWriter(private val isUsing: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.set(booleanPreferencesKey("PROMO_MOS_ID"), isUsing)
    }
}
