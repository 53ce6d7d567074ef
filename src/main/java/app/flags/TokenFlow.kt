package app.flags

import Mh.f_2
import Mh.g_2

internal class TokenFlow(private val source: f_2<R2.f_2>) : f_2<String?> {
    override suspend fun collect(collector: g_2<String?>) {
        // Each collection wraps the collector, emitting one token value per source snapshot.
        source.collect(TokenCollector(collector))
    }
}
