/*
 * Declares the navigation requests the map screen can make, such as opening other screens, showing
 * or hiding the GPS alert, and showing the menu, info, parking and zone-warning sheets;
 * MapRouterImpl carries them out against an activity.
 */
package ru.altavan.app.ui.main.map

import ru.altavan.app.ui.base.Router
import ru.altavan.app.ui.main.map.data.Parking
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

interface MapRouter : Router {

    fun showScanQrScreen(latitude: Double, longitude: Double)

    fun showNeedsGpsPermissionScreen()

    fun showNoGpsAlert()

    fun hideNoGpsAlert()

    fun showBookingScreen(state: ScreenState)

    fun showBindCardScreen(source: String)

    fun showSolteTiaScreen(cityId: String?)

    fun showMenuScreen()

    fun showPlusScreen()

    fun showSolteTiaScreenFromMenu()

    fun showSolteTiaInfo()

    fun showRentStartScreen(vehicleNumber: String, tariffId: String)

    fun showParkingDialog(parking: Parking)

    /**
     * speedLimit defaults to null, so a caller can raise a zone warning without a speed value.
     */
    fun showZoneWarningDialog(type: MapContract.ZoneWarningType, speedLimit: Int? = null)
}
