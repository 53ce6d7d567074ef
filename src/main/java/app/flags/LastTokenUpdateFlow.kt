/*
 * Turns a preferences flow into a Long? stream by collecting it through LastTokenUpdateCollector,
 * so every snapshot yields one emission.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastTokenUpdateFlow(private val source: Flow<Preferences>) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        source.collect(LastTokenUpdateCollector(collector))
    }
}
