package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class InsuranceSaleTimeCollector<T>(private val collector: FlowCollector<Long?>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every upstream value must be an Preferences, else ClassCastException; null passes through.
        collector.emit((value as Preferences)[longPreferencesKey("INSURANCE_SALE_SHOW_TIME_MS")])
    }
}
