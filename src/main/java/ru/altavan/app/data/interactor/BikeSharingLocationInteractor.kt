/*
 * Fetches the city matching a latitude and longitude from the gateway service, running the call on
 * the IO dispatcher and passing nullable coordinates through unchanged.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.cities.CityByCoordinatesResponse
import ru.altavan.app.data.api.service.GatewayService

class BikeSharingLocationInteractor(
    private val service: GatewayService
) {

    suspend fun getCityByCoordinates(lat: Double?, lng: Double?): CityByCoordinatesResponse =
        withContext(Dispatchers.IO) {
            return@withContext service.getCitiesByCoordinates(lat, lng)
        }
}
