/*
 * Sets the key that SubscriptionFreezeClosedCollector reads to the held flag, replacing any
 * earlier value, so the two key strings must match.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class SubscriptionFreezeBannerClosedWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        this.set(booleanPreferencesKey("IS_SUBSCRIPTION_FREEZE_BANNER_CLOSED"), flag)
    }
}
