/*
 * Adapts a preferences flow into a nullable Boolean flow by wrapping the downstream collector in a
 * fresh PaymentScreenShownCollector on every collect.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaymentScreenShownFlow(private val flow: Flow<Preferences?>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(PaymentScreenShownCollector(collector))
    }
}
