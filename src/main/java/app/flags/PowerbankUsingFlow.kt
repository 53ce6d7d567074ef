/*
 * Exposes a preferences flow as a nullable Boolean flow, handing each source snapshot to
 * PowerbankUsingMapper during collection.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PowerbankUsingFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(PowerbankUsingMapper(collector))
    }
}
