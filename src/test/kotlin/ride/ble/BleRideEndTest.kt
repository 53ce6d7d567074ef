package ride.ble

import java.time.Duration
import map.openMap
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.startRide
import testsupport.tapRideEnd
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: a Bluetooth vehicle's ride ends once the vehicle has made its Bluetooth scan. The ride panel's end button asks
 * `order/verify`, which answers `bleProcessing` while the scan is missing: the panel waits and opens no rent end. The
 * vehicle (the test acting as it) reports its scan, the gateway tells the app on the socket (`activity.bleupdated`),
 * and the panel's bottom bar (its BLE processing collector) ends the ride again: the rent-end sheet opens.
 */
@RunWith(RobolectricTestRunner::class)
class BleRideEndTest {

    @get:Rule
    val signedIn = SignedIn("+79005551477")

    @Test
    fun aBluetoothVehicleEndsOnceItReportsItsScan() {
        val id = signedIn.user.startRide()["identifier"].asString
        synchronized(GatewayStubServer.state) { GatewayStubServer.state.bleScans[id] = null }
        val step = Duration.ofMillis(20)
        val main = openMap(step).first
        val root = main.requireActivity().window.decorView
        val rides = tapRideEnd(main, step)
        until("the panel waiting for the vehicle", { rides.uiState.value }, step) { rides.uiState.value.isLoading }
        assertNull(tagged(root, "RentEndSheetGoToPhotoButton"))

        GatewayStubServer.state.bleScanned(id)
        untilFound("the rent-end sheet", { texts(root) }, step) { tagged(root, "RentEndSheetGoToPhotoButton") }
    }
}
