/*
 * Maps a preferences flow to a nullable Boolean flow; each collect call collects the source again,
 * through a fresh ReferralBannerAnimationMapper.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReferralBannerAnimationFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(ReferralBannerAnimationMapper(collector))
    }
}
