/*
 * Wraps a city flow so its collectors receive every city except City.NA, by routing emissions
 * through CityFilterCollector.
 */
package app.map.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City

class CityFlowWrapper(
    private val source: Flow<City>,
) : Flow<City> {
    override suspend fun collect(collector: FlowCollector<City>) {
        source.collect(CityFilterCollector(collector))
    }
}
