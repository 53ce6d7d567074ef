/*
 * Turns a preferences flow into a String? promocode stream by collecting it through
 * PromocodeCollector, with one emission per snapshot.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PromocodeFlow(private val source: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(PromocodeCollector(collector))
    }
}
