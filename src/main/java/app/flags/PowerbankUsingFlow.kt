package app.flags

import Mh.f_2
import Mh.g_2

class PowerbankUsingFlow(
    private val source: f_2<R2.f_2>,
) : f_2<Boolean?> {
    /**
     * Each collect call wraps its collector in a new mapper, so separate collections share no
     * state.
     */
    override suspend fun collect(collector: g_2<Boolean?>) {
        source.collect(PowerbankUsingMapper(collector))
    }
}
