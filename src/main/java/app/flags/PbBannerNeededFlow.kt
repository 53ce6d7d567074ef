package app.flags

import Mh.f_2
import Mh.g_2

class PbBannerNeededFlow(
    private val source: f_2<R2.f_2>,
) : f_2<Boolean?> {
    /**
     * Source values map one-to-one to emissions, with no caching between collections.
     */
    override suspend fun collect(collector: g_2<Boolean?>) {
        source.collect(PbBannerNeededMapper(collector))
    }
}
