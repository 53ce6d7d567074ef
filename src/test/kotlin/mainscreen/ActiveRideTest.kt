package mainscreen

import android.Manifest
import android.location.Location
import android.location.LocationManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_rent_end.api.RentEndDialogType
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.startRide
import testsupport.tapRideEnd
import testsupport.until

/**
 * Ending a ride out of every zone: for a rider whose scooter ride runs on the stand-in while the device stands far
 * outside the served zones, the ride panel's end button asks first with the out-of-zone dialog, and the ride goes on.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveRideTest {

    private val phone = "+79003335577"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun endingOutOfTheZoneAsksFirstWithTheOutOfZoneDialog() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 10.0; longitude = 10.0 })
        signedIn.user.startRide()
        val step = Duration.ofMillis(20)
        val main = openMainScreen(step).second
        val rides = tapRideEnd(main, step)

        until("the rent-end dialog", { rides.uiState.value }, step) { rides.uiState.value.isRentEndDialogVisible }
        assertEquals(RentEndDialogType.FogZone, rides.uiState.value.rentEndDialogType)
        assertNotNull(GatewayStubServer.state.account(phone).activeRide)
    }
}
