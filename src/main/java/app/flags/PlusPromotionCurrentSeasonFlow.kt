/*
 * Exposes the season value as a String? flow. Each collection collects the source through
 * PlusPromotionCurrentSeasonCollector, emitting once per snapshot, even when the value is
 * unchanged.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlusPromotionCurrentSeasonFlow(
    private val flow: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(
            PlusPromotionCurrentSeasonCollector(
                collector = collector,
            ),
        )
    }
}
