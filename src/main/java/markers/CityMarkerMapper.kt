package markers

import ru.altavan.data_cities.api.entity.CitiesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.CityMarker

/**
 * A city of the cities list as a marker, labelled with its name; a city without a location is
 * placed at 0.0, 0.0.
 */
class CityMarkerMapper {

    fun toMarker(city: CitiesResponse.City): CityMarker = CityMarker(
        id = city.id.orEmpty(),
        lat = city.location?.lat ?: 0.0,
        lng = city.location?.lng ?: 0.0,
        text = city.name.orEmpty(),
    )
}
