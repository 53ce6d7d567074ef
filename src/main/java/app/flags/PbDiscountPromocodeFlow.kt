/*
 * Turns a Preferences flow into a String? flow by collecting the source through
 * PbDiscountPromocodeCollector, so every snapshot yields one item, including repeats.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PbDiscountPromocodeFlow(
    private val flow: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(
            PbDiscountPromocodeCollector(
                collector = collector,
            ),
        )
    }
}
