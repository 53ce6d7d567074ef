/*
 * Emits, for each preferences snapshot, the boolean under "SELECTING_PAYMENT_METHOD_SCREEN_SHOWN",
 * or null when unset; a null snapshot throws at the non-null assertion.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PaymentScreenShownCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        collector.emit(value!![booleanPreferencesKey("SELECTING_PAYMENT_METHOD_SCREEN_SHOWN")] as T)
    }
}
