/*
 * Returns the pinned cities only when the map zoom falls inside a window read from the remote zoom
 * config, and an empty list otherwise. loadCitiesInZoom runs on the injected dispatcher, reads the
 * config for the city key, builds a range from the dot start to the large-pin end, and only then
 * asks CitiesInteractor for its cached or freshly loaded cities.
 */
package cities

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.data_cities.api.entity.CitiesResponse

class CityPinsLoader(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val citiesInteractor: CitiesInteractor,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * A failed load is turned into an empty list, so callers cannot tell an error apart from
     * having no cities.
     */
    private suspend fun fetchCities(): List<CitiesResponse.City> {
        return when (val result = citiesInteractor.loadCities()) {
            is Result2.Success -> result.data
            else -> emptyList()
        }
    }

    /**
     * Загружает пины городов, если [zoom] входит в диапазон зума из конфига для [cityKey]
     */
    suspend fun loadCitiesInZoom(
        zoom: Float,
        cityKey: String,
    ): List<CitiesResponse.City> = withContext(dispatcher) {
        val mapZoomConfig = flagrConfigRepository.getFlagrConfig(MapZoomConfig::class.java)
            .getConfig(cityKey)

        val cities = mapZoomConfig.cities
        // The range is half-open: with dot.from 5 and largePin.to 15, zoom 5 gets cities but zoom
        // 15 gets none.
        val range = cities.dot.from ..< cities.largePin.to

        return@withContext if (range.contains(zoom)) {
            fetchCities()
        } else {
            emptyList()
        }
    }
}
