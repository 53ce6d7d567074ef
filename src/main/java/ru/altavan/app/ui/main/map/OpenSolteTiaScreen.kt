/*
 * Looks up the city for a possibly null location and opens the SolteTia screen with that city's
 * id.
 */
package ru.altavan.app.ui.main.map

import ru.altavan.app.data.api.model.MapCoordinates

internal suspend fun openSolteTiaScreen(mapPresenter: MapPresenter, location: MapCoordinates?) {
    try {
        // A null location sends null latitude and longitude, and a thrown lookup leaves the screen
        // unopened.
        val response = mapPresenter.bikeSharingLocationInteractor.getCityByCoordinates(
            location?.latitude,
            location?.longitude
        )
        mapPresenter.router.showSolteTiaScreen(response.id)
    } catch (e: Exception) {
        // Errors are ignored
    }
}
