/*
 * Adapts a preferences flow to a nullable Boolean flow by collecting the source through a new
 * PbBannerNeededMapper for each collector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PbBannerNeededFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(PbBannerNeededMapper(collector))
    }
}
