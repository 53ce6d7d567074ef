package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class FreezeInfoCollector<T>(private val collector: FlowCollector<Int?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every upstream value must be an Preferences, else ClassCastException; null passes through.
        collector.emit((value as Preferences)[intPreferencesKey("FREEZE_INFO_BEFORE_AMOUNT_SHOWS")])
    }
}
