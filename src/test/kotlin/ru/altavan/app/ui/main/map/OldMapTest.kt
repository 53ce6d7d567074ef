package ru.altavan.app.ui.main.map

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/**
 * The older map (MapActivity, opened by the older splash for a signed-in user) over [OldGoogleMap]: once the map is
 * ready the screen draws the gateway's cities; a camera stopped over a place loads its zones (its free vehicles: OldMapVehicleTest): a
 * parking's marker opens the parking sheet and a restricted zone's marker its
 * warning (the promotion plate: OldMapPromotionTest).
 */
@RunWith(RobolectricTestRunner::class)
class OldMapTest {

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
    fun aParkingsMarkerOpensItsSheetAndARestrictedZonesMarkerItsWarning() {
        val map = openMap()
        val city = GatewayStubServer.state.cities.first()
        val end = GatewayStubServer.state.zones.first { it.cityId == city.id && it.type == "END" }
        google.moveTo(LatLng(end.centerLat, end.centerLng), 16f)
        until("the place's zones") { google.markers.any { (it.tag as? ZoneEntriesResponse)?.id == end.id } }
        // Zone markers that arrive after the camera's stop show (by the zoom) at its next stop.
        google.moveTo(LatLng(end.centerLat, end.centerLng), 16.5f)
        val parking = untilFound("the parking's marker", { google.visibleMarkers().map { it.tag } }) {
            google.visibleMarkers().firstOrNull { (it.tag as? ZoneEntriesResponse)?.id == end.id }
        }
        tap(parking)
        val sheet = untilFound("the parking sheet") { map.supportFragmentManager.fragments.filterIsInstance<ParkingBottomSheet>().firstOrNull()?.view }
        assertEquals(end.name, sheet.findViewById<TextView>(R.id.bottomSheetZoneInfoAddress).text.toString())

        val restricted = GatewayStubServer.state.zones.first { it.cityId == city.id && it.type == "RESTRICTED" }
        google.moveTo(LatLng(restricted.centerLat, restricted.centerLng), 16f)
        tap(untilFound("the restricted zone's marker") { google.visibleMarkers().firstOrNull { (it.tag as? ZoneEntriesResponse)?.id == restricted.id } })
        val warning = untilFound("the zone warning") { map.supportFragmentManager.fragments.filterIsInstance<ZoneWarningSheet>().firstOrNull()?.view }
        assertEquals(map.getString(R.string.restriction_title_no_parking), warning.findViewById<TextView>(R.id.zoneWarningTitle).text.toString())
    }
}
