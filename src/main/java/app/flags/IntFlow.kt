/*
 * Exposes a nullable-int stream by collecting the given preferences flow through a
 * PromoBannerAmountCollector that wraps the caller's collector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IntFlow(private val source: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        source.collect(PromoBannerAmountCollector(collector))
    }
}
