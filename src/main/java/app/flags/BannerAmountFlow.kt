/*
 * Turns a stream of preferences snapshots into a stream of the banner show counter; collect wraps
 * the caller's collector so each snapshot yields one emission.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored counter; null while it is unset.
class BannerAmountFlow(val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(BannerAmountCollector(collector))
    }

    class BannerAmountCollector(val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // Same key that BannerAmountWriter stores under; after it runs with 2, this emits 3.
            downstream.emit(value[intPreferencesKey("SUBSCRIPTION_PROMO_BANNER_AMOUNT_SHOWS")])
        }
    }
}
