/*
 * Stores non-null coordinates in the session repository, where bookVehicleRequest reads them; a
 * null argument keeps the values already stored.
 */
package ru.altavan.app.ui.main.map

import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.storage.SessionInfoRepository

internal object SaveSessionCoordinates : (MapCoordinates?) -> Unit {
    override fun invoke(coordinates: MapCoordinates?) {
        coordinates?.let {
            SessionInfoRepository.latitude = coordinates.latitude
            SessionInfoRepository.longitude = coordinates.longitude
        }
    }
}
