/*
 * Exposes whether the cashback banner was closed as a flow of per-snapshot values from
 * preferences.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored flag; null while it is unset.
class CashbackBannerClosedFlow(val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(CashbackBannerClosedCollector(collector))
    }

    class CashbackBannerClosedCollector(val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // The key is rebuilt for every snapshot; keys compare by name, so the lookup finds the
            // entry stored under this string.
            downstream.emit(value[booleanPreferencesKey("cashback_banner_closed")])
        }
    }

}
