package app.flags

import Mh.f_2
import Mh.g_2

/**
 * Each collection wraps the collector so PromoBannerAmountCollector maps every source snapshot to
 * Int.
 */
internal class IntFlow(private val source: f_2<R2.f_2>) : f_2<Int?> {
    override suspend fun collect(collector: g_2<Int?>) {
        source.collect(PromoBannerAmountCollector(collector))
    }
}
