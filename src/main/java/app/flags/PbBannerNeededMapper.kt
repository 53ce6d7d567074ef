package app.flags

import Mh.g_2
import R2.i_2

class PbBannerNeededMapper(
    private val collector: g_2<Boolean?>,
) : g_2<R2.f_2> {
    override suspend fun emit(value: R2.f_2) {
        // The nullable result is forwarded as is, so collectors must handle null themselves.
        val isShown: Boolean? = value.b(i_2.a("IS_PB_BANNER_NEEDED"))
        collector.emit(isShown)
    }
}
