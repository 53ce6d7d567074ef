package map

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapView
import ru.alneria.sdk.map.Polygon
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound

/**
 * Job: the main screen draws the zones where the device stands. Opened as the app opens it, its map (the map SDK
 * stand-in) gets the stand-in gateway's Moscow rent zone as a polygon, and the inner zones in the camera's view
 * (the centre's low-speed zone) as inner-zone polygons.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenZonesTest {

    @get:Rule
    val signedIn = SignedIn("+79005551411")

    private val step = Duration.ofMillis(20)

    private fun mapView(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { mapView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theMainScreensMapDrawsTheGatewaysZonesWhereTheDeviceStands() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7558; longitude = 37.6173 })
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }

        val main = openMainScreen(step).second
        val view = untilFound("the map view", step = step) { mapView(main.requireView()) }
        var map: Map? = null
        view.getMapAsync { map = it }
        val drawn = { map?.mapObjects.orEmpty().filterIsInstance<Polygon>().map { it.userData } }
        until("the zones on the map", drawn, step) { drawn().containsAll(listOf("rent-moscow_rent_zone_polygon", "lowspeed-moscow_inner_zone_polygon")) }
        // Inner zones out of the camera's view are not drawn: the park's no-ride zone lies 2 km south-west.
        assertFalse(drawn().contains("notallowed-moscow_inner_zone_polygon"))
    }
}
