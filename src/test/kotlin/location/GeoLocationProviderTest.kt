package location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.offMain

/**
 * The GeoLocationProvider of App's Koin asks the gateway where the device is and keeps the answer: a forced request
 * gets the stand-in's city for the device's position, and one the gateway does not answer gives the kept city.
 */
@RunWith(RobolectricTestRunner::class)
class GeoLocationProviderTest {

    @get:Rule
    val signedIn = SignedIn("+79007771020")

    @Test
    fun theGatewaysCityIsFoundAndKept() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.75; longitude = 37.62 })
        val provider = GlobalContext.get().get<GeoLocationProvider>()
        val moscow = GatewayStubServer.state.cities.first()
        val found = offMain { provider.getGeoLocation(forceUpdate = true) }
        assertEquals(moscow.id to "Moscow", found?.placeCode to found?.cityName)

        GatewayStubServer.stop()
        assertEquals(found, offMain { provider.getGeoLocation(forceUpdate = true) })
    }
}
