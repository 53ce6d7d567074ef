/*
 * Forwards the value under the promo banner hidden key for each Preferences snapshot, or null if
 * unset; this key is separate from the closed key.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionPromoBannerHiddenCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[booleanPreferencesKey("IS_SUBSCRIPTION_PROMO_BANNER_HIDDEN")])
    }
}
