/*
 * Forwards the IS_PB_BANNER_NEEDED value of every preferences snapshot to the wrapped collector,
 * emitting null while that key is absent.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PbBannerNeededMapper(
    private val collector: FlowCollector<Boolean?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val isShown: Boolean? = value[booleanPreferencesKey("IS_PB_BANNER_NEEDED")]
        collector.emit(isShown)
    }
}
