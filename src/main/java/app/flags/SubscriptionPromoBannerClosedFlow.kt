/*
 * Adapts an upstream Preferences flow to Boolean? by collecting it through a fresh
 * SubscriptionPromoBannerClosedCollector on every collect call.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionPromoBannerClosedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
    upstream.collect(SubscriptionPromoBannerClosedCollector(collector))
    }
}
