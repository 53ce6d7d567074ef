/*
 * Forwards each Preferences snapshot to the wrapped collector as the String stored under
 * "PLUS_PROMOTION_CURRENT_SEASON", or as null when that key has no entry.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class PlusPromotionCurrentSeasonCollector(
    private val collector: FlowCollector<String?>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[stringPreferencesKey("PLUS_PROMOTION_CURRENT_SEASON")],
        )
    }
}
