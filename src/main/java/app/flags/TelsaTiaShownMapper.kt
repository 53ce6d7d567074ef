/*
 * Forwards the IS_PB_PROMO_SHOWN value of each preferences snapshot to the wrapped collector, or
 * null when that key has never been stored.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class TelsaTiaShownMapper(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isShown: Boolean? = value[booleanPreferencesKey("IS_PB_PROMO_SHOWN")]
        collector.emit(isShown)
    }
}
