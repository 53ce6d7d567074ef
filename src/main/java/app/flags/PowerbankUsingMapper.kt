package app.flags

import Mh.g_2
import R2.i_2

class PowerbankUsingMapper(
    private val collector: g_2<Boolean?>,
) : g_2<R2.f_2> {
    override suspend fun emit(value: R2.f_2) {
        // A null read is emitted unchanged rather than being replaced by false.
        val isUsing: Boolean? = value.b(i_2.a("FIRST_POWERBANK_USING"))
        collector.emit(isUsing)
    }
}
