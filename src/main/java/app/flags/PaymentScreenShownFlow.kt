package app.flags

import Mh.f_2
import Mh.g_2

class PaymentScreenShownFlow(private val flow: f_2<R2.f_2?>) : f_2<Boolean?> {
    override suspend fun collect(collector: g_2<Boolean?>) {
        // Each collection wraps its own collector, mapping every upstream emission to one read.
        flow.collect(PaymentScreenShownCollector(collector))
    }
}
