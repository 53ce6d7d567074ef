package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LinkCardAvailableCollector<T>(private val collector: FlowCollector<Boolean?>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every upstream value must be an Preferences, else ClassCastException; null passes through.
        collector.emit((value as Preferences)[booleanPreferencesKey("IS_AVAILABLE_LINK_CARD")])
    }
}
