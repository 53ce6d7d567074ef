/*
 * Emits the integer stored under FREEZE_INFO_AFTER_AMOUNT_SHOWS for every Preferences snapshot
 * received, forwarding null when that key has not been set.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class FreezeInfoCollector(
    private val collector: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val freezeInfo = value[intPreferencesKey("FREEZE_INFO_AFTER_AMOUNT_SHOWS")]
        collector.emit(freezeInfo)
    }
}
