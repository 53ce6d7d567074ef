/*
 * Passes a coordinate lookup straight to CityRepository, renaming latitude and longitude to lat
 * and lng, and returns its Result2 unchanged.
 */
package app.cyvovel

import app.result2.Result2
import city.api.CityRepository
import ru.altavan.data_cities.api.entity.CityByCoordinatesResponse

class CityByCoordinatesInteractor(
    private val citiesRepository: CityRepository,
) {

    suspend fun getCityByCoordinates(
        latitude: Double,
        longitude: Double,
    ): Result2<CityByCoordinatesResponse> {
        return citiesRepository.getCityByCoordinates(
            lat = latitude,
            lng = longitude,
        )
    }
}
