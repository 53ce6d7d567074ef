package app.flags

import Mh.f_2
import Mh.g_2

class ReferralBannerAnimationFlow(
    private val source: f_2<R2.f_2>,
) : f_2<Boolean?> {
    /**
     * This collection finishes only when the source's collection finishes.
     */
    override suspend fun collect(collector: g_2<Boolean?>) {
        source.collect(ReferralBannerAnimationMapper(collector))
    }
}
