/*
 * Declares suspend lookups of cities: the full list, the city at a coordinate pair, and the cities
 * for given ids, each wrapped in Result2.
 */
package city.api

import app.result2.Result2
import ru.altavan.data_cities.api.entity.CitiesResponse
import ru.altavan.data_cities.api.entity.CityByCoordinatesResponse

interface CityRepository {
    suspend fun getCities(ordered: Boolean? = true): Result2<CitiesResponse>

    suspend fun getCityByCoordinates(lat: Double, lng: Double): Result2<CityByCoordinatesResponse>

    suspend fun getCitiesByIds(ids: List<String>): Result2<List<CitiesResponse.City>>
}
