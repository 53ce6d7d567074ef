/*
 * Presents a preferences flow as a nullable Boolean flow whose values come from
 * TelsaTiaShownMapper applied to each snapshot.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TelsaTiaShownFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(TelsaTiaShownMapper(collector))
    }
}
