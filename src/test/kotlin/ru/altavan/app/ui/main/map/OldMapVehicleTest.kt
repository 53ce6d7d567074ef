package ru.altavan.app.ui.main.map

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/**
 * The older map (as in OldMapTest): a camera stopped over a free scooter shows its marker, whose tap opens the vehicle
 * sheet. A class of its own: the older code keeps its API clients for the process.
 */
@RunWith(RobolectricTestRunner::class)
class OldMapVehicleTest {

    private lateinit var user: StubUser
    private val google = OldGoogleMap()
    private val provider get() = GlobalContext.get().get<MapProvider>()

    @Before
    fun startServer() {
        val server = startForOlderScreens(port)
        port = java.net.URI(server).port
        user = StubUser(server, "+79161234583")
    }

    companion object {
        /** The older code keeps its API clients for the process, so the class's tests share the first one's port. */
        private var port = 0
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    private fun openMap(): MapActivity {
        val app = ApplicationProvider.getApplicationContext<App>()
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        // Play services hands the screen its map once ready; here the test does.
        (provider as OnMapReadyCallback).onMapReady(google.map)
        until("the cities' markers") { google.markers.count { it.tag is CityResponse.City } == GatewayStubServer.state.cities.size }
        return map
    }

    private fun tap(marker: Marker) = (provider as GoogleMap.OnMarkerClickListener).onMarkerClick(marker)

    @Test
    fun aCameraOverAScooterShowsItWhoseTapOpensItsSheet() {
        val map = openMap()
        val vehicle = GatewayStubServer.state.vehicles.values.first { !it.isBike && it.heldBy == null && it.parkingId == null }
        google.moveTo(LatLng(vehicle.lat, vehicle.lng), 17f)
        val marker = untilFound("the scooter's marker", { google.visibleMarkers().map { it.tag } }) {
            google.visibleMarkers().firstOrNull { (it.tag as? Vehicle)?.vehicleInfo?.identifier == vehicle.identifier }
        }
        tap(marker)
        val number = map.findViewById<TextView>(R.id.transportNumber)
        until("the vehicle sheet's number", { number.text }) { number.isShown && number.text.toString().replace("-", "") == vehicle.identifier }
    }
}
