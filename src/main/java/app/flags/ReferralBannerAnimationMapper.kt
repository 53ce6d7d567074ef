package app.flags

import Mh.g_2
import R2.i_2

class ReferralBannerAnimationMapper(
    private val collector: g_2<Boolean?>,
) : g_2<R2.f_2> {
    override suspend fun emit(value: R2.f_2) {
        // Emits exactly one value, possibly null, for each source value.
        val isAnimationShown: Boolean? = value.b(i_2.a("IS_REFERRAL_BANNER_ANIMATION_SHOWN"))
        collector.emit(isAnimationShown)
    }
}
