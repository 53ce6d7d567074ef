/*
 * For every Preferences snapshot, forwards the boolean stored under the subscription freeze banner
 * closed key, or null if it was never set; equal consecutive values are still forwarded.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionFreezeClosedCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[booleanPreferencesKey("IS_SUBSCRIPTION_FREEZE_BANNER_CLOSED")])
    }
}
