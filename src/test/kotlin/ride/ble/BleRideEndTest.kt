package ride.ble

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import java.time.Duration
import mainscreen.MainScreenViewModel
import map.openMap
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.startRide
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
        val rides = untilFound("the ride's panel", step = step) {
            main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<MainScreenViewModel>().singleOrNull()
        }
        untilFound("the end button", { texts(root) }, step) { tagged(root, "ActiveRideCompleteButton") }
        // The app drops a tap within a second of the one before (its ClickDebouncer).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        generateSequence(tagged(root, "ActiveRideCompleteButton")) { it.parent }.first { SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        until("the panel waiting for the vehicle", { rides.uiState.value }, step) { rides.uiState.value.isLoading }
        assertNull(tagged(root, "RentEndSheetGoToPhotoButton"))

        GatewayStubServer.state.bleScanned(id)
        untilFound("the rent-end sheet", { texts(root) }, step) { tagged(root, "RentEndSheetGoToPhotoButton") }
    }
}
