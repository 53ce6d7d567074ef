/*
 * For every Preferences snapshot, forwards the value under the promo banner closed key, passing
 * null when the key is absent and repeating unchanged values.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionPromoBannerClosedCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
    downstream.emit(value[booleanPreferencesKey("IS_SUBSCRIPTION_PROMO_BANNER_CLOSED")])
    }
}
