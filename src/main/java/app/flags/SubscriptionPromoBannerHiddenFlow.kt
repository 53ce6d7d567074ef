/*
 * Turns a Preferences flow into a Boolean? flow of the promo banner hidden flag; each collect runs
 * the upstream through SubscriptionPromoBannerHiddenCollector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionPromoBannerHiddenFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(SubscriptionPromoBannerHiddenCollector(collector))
    }
}
