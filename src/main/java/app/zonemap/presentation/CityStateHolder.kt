/*
 * Holds the current City, starting at City.NA, and exposes it as a read-only StateFlow alongside
 * the public mutable one.
 */
package app.zonemap.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City

class CityStateHolder {

    val cityState = MutableStateFlow<City>(City.NA)

    val city = cityState.asStateFlow()

}
