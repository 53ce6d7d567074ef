package map

import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.alneria.sdk.map.Polygon
import testsupport.SignedIn
import testsupport.until

/**
 * Job: the main screen draws the zones where the device stands: its map gets the stand-in gateway's Moscow rent zone as
 * a polygon, and the inner zones in the camera's view (the centre's low-speed zone) as inner-zone polygons.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenZonesTest {

    @get:Rule
    val signedIn = SignedIn("+79005551411")

    private val step = Duration.ofMillis(20)

    @Test
    fun theMapDrawsTheGatewaysZonesWhereTheDeviceStands() {
        val map = openMap(step).second
        val drawn = { map.mapObjects.filterIsInstance<Polygon>().map { it.userData } }
        until("the zones on the map", drawn, step) { drawn().containsAll(listOf("rent-moscow_rent_zone_polygon", "lowspeed-moscow_inner_zone_polygon")) }
        // Inner zones out of the camera's view are not drawn: the park's no-ride zone lies 2 km south-west.
        assertFalse(drawn().contains("notallowed-moscow_inner_zone_polygon"))
    }
}
