/*
 * Emits, for each preferences snapshot, the int under "SUBSCRIPTION_PROMO_BANNER_AMOUNT_SHOWS", or
 * null when unset; a null snapshot throws at the non-null assertion.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PromoBannerAmountCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        collector.emit(value!![intPreferencesKey("SUBSCRIPTION_PROMO_BANNER_AMOUNT_SHOWS")] as T)
    }
}
