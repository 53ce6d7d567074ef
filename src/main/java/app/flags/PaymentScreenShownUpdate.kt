/*
 * Edit action for a preferences edit that stores the given flag under the
 * "SELECTING_PAYMENT_METHOD_SCREEN_SHOWN" boolean key, overwriting any earlier value.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class PaymentScreenShownUpdate(private val shown: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(editor: MutablePreferences) {
        editor.set(booleanPreferencesKey("SELECTING_PAYMENT_METHOD_SCREEN_SHOWN"), shown)
    }
}
