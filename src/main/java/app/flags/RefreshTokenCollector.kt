package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

internal class RefreshTokenCollector(
    private val collector: g_2<String?>,
) : g_2<f_2> {
    /**
     * Every upstream value yields one emission, which may be null. Nothing is filtered.
     */
    override suspend fun emit(value: f_2) {
        collector.emit(
            value.b(i_2.g("refreshtoken")),
        )
    }
}
