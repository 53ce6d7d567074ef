package ru.altavan.app.ui.main.map

import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.stubserver.GatewayStubServer
import testsupport.until
import testsupport.untilFound

/**
 * The older map (as in OldMapTest): a camera stopped over a free scooter shows its marker, whose tap opens the vehicle
 * sheet. A class of its own: the older code keeps its API clients for the process.
 */
@RunWith(RobolectricTestRunner::class)
class OldMapVehicleTest {

    private val google = OldGoogleMap()

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aCameraOverAScooterShowsItWhoseTapOpensItsSheet() {
        val map = openOldMap(google, "+79161234583")
        val vehicle = GatewayStubServer.state.vehicles.values.first { !it.isBike && it.heldBy == null && it.parkingId == null }
        google.moveTo(LatLng(vehicle.lat, vehicle.lng), 17f)
        val marker = untilFound("the scooter's marker", { google.visibleMarkers().map { it.tag } }) {
            google.visibleMarkers().firstOrNull { (it.tag as? Vehicle)?.vehicleInfo?.identifier == vehicle.identifier }
        }
        tapMarker(marker)
        val number = map.findViewById<TextView>(R.id.transportNumber)
        until("the vehicle sheet's number", { number.text }) { number.isShown && number.text.toString().replace("-", "") == vehicle.identifier }
    }
}
