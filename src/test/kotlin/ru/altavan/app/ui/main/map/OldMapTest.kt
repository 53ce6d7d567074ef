package ru.altavan.app.ui.main.map

import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.app.data.api.model.ZoneEntriesResponse
import ru.altavan.stubserver.GatewayStubServer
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

    private val google = OldGoogleMap()

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aParkingsMarkerOpensItsSheetAndARestrictedZonesMarkerItsWarning() {
        val map = openOldMap(google, "+79161234583")
        val city = GatewayStubServer.state.cities.first()
        val end = GatewayStubServer.state.zones.first { it.cityId == city.id && it.type == "END" }
        google.moveTo(LatLng(end.centerLat, end.centerLng), 16f)
        until("the place's zones") { google.markers.any { (it.tag as? ZoneEntriesResponse)?.id == end.id } }
        // Zone markers that arrive after the camera's stop show (by the zoom) at its next stop.
        google.moveTo(LatLng(end.centerLat, end.centerLng), 16.5f)
        val parking = untilFound("the parking's marker", { google.visibleMarkers().map { it.tag } }) {
            google.visibleMarkers().firstOrNull { (it.tag as? ZoneEntriesResponse)?.id == end.id }
        }
        tapMarker(parking)
        val sheet = untilFound("the parking sheet") { map.supportFragmentManager.fragments.filterIsInstance<ParkingBottomSheet>().firstOrNull()?.view }
        assertEquals(end.name, sheet.findViewById<TextView>(R.id.bottomSheetZoneInfoAddress).text.toString())

        val restricted = GatewayStubServer.state.zones.first { it.cityId == city.id && it.type == "RESTRICTED" }
        google.moveTo(LatLng(restricted.centerLat, restricted.centerLng), 16f)
        tapMarker(untilFound("the restricted zone's marker") { google.visibleMarkers().firstOrNull { (it.tag as? ZoneEntriesResponse)?.id == restricted.id } })
        val warning = untilFound("the zone warning") { map.supportFragmentManager.fragments.filterIsInstance<ZoneWarningSheet>().firstOrNull()?.view }
        assertEquals(map.getString(R.string.restriction_title_no_parking), warning.findViewById<TextView>(R.id.zoneWarningTitle).text.toString())
    }
}
