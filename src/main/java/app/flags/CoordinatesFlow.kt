package app.flags

import Mh.f_2
import Mh.g_2
import ru.altavan.core_datastore.api.entity.Coordinates

class CoordinatesFlow(
    private val flow: f_2<R2.f_2>,
) : f_2<Coordinates?> {

    override suspend fun collect(
        collector: g_2<Coordinates?>,
    ) = flow.collect(CoordinatesCollector(collector))
}
