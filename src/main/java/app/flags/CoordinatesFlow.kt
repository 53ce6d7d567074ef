/*
 * Presents a Preferences flow as a flow of Coordinates or null, handing the per-snapshot
 * conversion to a new CoordinatesCollector for each collector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.core_datastore.api.entity.Coordinates

class CoordinatesFlow(
    private val flow: Flow<Preferences>,
) : Flow<Coordinates?> {

    override suspend fun collect(
        collector: FlowCollector<Coordinates?>,
    ) = flow.collect(CoordinatesCollector(collector))
}
