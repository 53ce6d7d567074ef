package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2

internal class TokenCollector<T>(private val collector: g_2<T>) : g_2<f_2> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: f_2) {
        // The key must stay identical to TokenUpdate's, or reads miss written tokens.
        collector.emit(value.b(i_2.g("token")) as T)
    }
}
