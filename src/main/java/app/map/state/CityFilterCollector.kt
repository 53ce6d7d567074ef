package app.map.state

import kotlinx.coroutines.flow.FlowCollector

import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City

// Passes on every city except the not-available one
class CityFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val city = value
        // T is unchecked here, so any value that is not a NotAvailableCity is forwarded.
        if (city !is City.NA) {
            collector.emit(value)
        }
    }
}
