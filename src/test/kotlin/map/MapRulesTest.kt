/*
 * Checks map rules that need no screen: whether a point lies inside a lat/lng ring, which drawing
 * style each zoom level gives cities, vehicles and the fog, whether city markers show when the
 * zoom flag has no city level, which camera moves trigger a reload, and how a gateway zones
 * response becomes an ordered list of inner zones. Each test builds its own inputs by hand or
 * through a mock config and calls the class under test directly. The zone square is shared state,
 * but only the first test reads it.
 */
package map

import app.map.icons.CameraUpdater
import app.zonemap.mapper.InnerZoneMapper
import app.zonemap.mapper.ZoomStateMapper
import map.camera.CameraPosition
import map.geo.PointInPolygon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.altavan.app.data.api.model.FlagrResponse
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.feature_toggle.Feature
import ru.altavan.app.ui.main.map.domain.MapInteractorImpl
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_flagr.api.entity.mockMapZoomConfig
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType

class MapRulesTest {

    // A rent zone around the centre of Moscow.
    private val zone = listOf(
        LatLng(55.70, 37.50),
        LatLng(55.70, 37.70),
        LatLng(55.80, 37.70),
        LatLng(55.80, 37.50),
    )

    @Test
    fun pointIsInsideTheZoneOnlyWithinItsPolygon() {
        // The point (55.75, 37.60) is the square's centre: halfway between 55.70 and 55.80, and
        // between 37.50 and 37.70.
        assertTrue(PointInPolygon.isPointInPolygon(55.75, 37.60, zone, false))
        // Latitude 55.85 lies north of the 55.80 edge, so the point is outside even though its
        // longitude is central.
        assertFalse(PointInPolygon.isPointInPolygon(55.85, 37.60, zone, false))
        // Longitude 37.40 lies west of the 37.50 edge; with the fourth argument set to true, a
        // point outside the ring still gives false.
        assertFalse(PointInPolygon.isPointInPolygon(55.75, 37.40, zone, true))
        // An empty ring has no inside, so even the square's centre is reported outside.
        assertFalse(PointInPolygon.isPointInPolygon(55.75, 37.60, emptyList(), false))
    }

    @Test
    fun zoomDecidesHowVehiclesAndCitiesAreDrawn() {
        val config = mockMapZoomConfig().mediumConfig
        val mapper = ZoomStateMapper()
        // The bands come from the mock's medium config, as pinned here: zoom 3 gives city dots and
        // no vehicles, 12 vehicle dots, 14.5 small pins, and 17 large pins with polygon fog. Any
        // change to the mock's levels fails these checks.
        assertEquals(MapType.DOT, mapper.map(config, 3f).cityType)
        assertEquals(MapType.NONE, mapper.map(config, 3f).transportType)
        assertEquals(MapType.DOT, mapper.map(config, 12f).transportType)
        assertEquals(MapType.SMALL_PIN, mapper.map(config, 14.5f).transportType)
        assertEquals(MapType.LARGE_PIN, mapper.map(config, 17f).transportType)
        assertEquals(MapType.POLYGON, mapper.map(config, 17f).warFogType)
    }

    @Test
    fun citiesAreCountedBelowTheCityLevelWhenTheZoomFlagLacksIt() {
        // Only getFeatureData answers. For "map_zoom_levels" it returns JSON with a world level
        // only, and an empty string for any other name. The throwing methods fail the test if the
        // interactor ever calls them.
        val noFlags = object : ConfigInteractor {
            override fun updateRemoteConfig() = Unit
            override suspend fun fetchFeaturesConfig(isAuth: Boolean): FlagrResponse = throw UnsupportedOperationException()
            override fun getFeatureData(featureName: String) =
                if (featureName == "map_zoom_levels") "{\"map_level_world\": 0}" else ""
            override fun getFeatureFlag(featureName: String): Feature = throw UnsupportedOperationException()
            override fun setTestFeatures(list: List<Feature>) = Unit
            override fun getUserPropertyKey(string: String): String? = null
            override fun getUserPropertyValue(string: String): String? = null
        }
        val interactor = MapInteractorImpl(noFlags)
        // With no city level in the flag, the cut-off lies somewhere above zoom 5 and at or below
        // 11. City markers show at 5 and hide at 11.
        assertTrue(interactor.isNeedShowCityMarkers(5f))
        assertFalse(interactor.isNeedShowCityMarkers(11f))
    }

    @Test
    fun cameraMovesBelowTheThresholdsLoadNothing() {
        val config = MapCameraUpdateConfig(updateDegreeThreshold = 0.001, updateZoomThreshold = 0.5)
        val last = CameraPosition(55.75, 37.60, 15f, 0f, 0.0)
        // With no previous position (null), the camera always updates.
        assertTrue(CameraUpdater.shouldUpdateCamera(last, null, config))
        // A latitude move of 0.0005 is below the 0.001 threshold, so nothing loads.
        assertFalse(CameraUpdater.shouldUpdateCamera(last.copy(latitude = 55.7505), last, config))
        // A latitude move of 0.0015 exceeds 0.001, so the camera updates.
        assertTrue(CameraUpdater.shouldUpdateCamera(last.copy(latitude = 55.7515), last, config))
        // A zoom change of 1 exceeds the 0.5 zoom threshold, even with no change in position.
        assertTrue(CameraUpdater.shouldUpdateCamera(last.copy(zoom = 16f), last, config))
    }

    @Test
    fun innerZonesComeSlowThenNoParkingThenNoRide() {
        fun point(lat: Double?, lng: Double?) = GeneralZonesResponse.Coordinates(lat, lng)
        // The third point has a null latitude; the check on zones[0].points shows how the mapper
        // fills it in.
        val square = listOf(point(55.70, 37.50), point(55.70, 37.60), point(null, 37.60))
        val response = GeneralZonesResponse(
            GeneralZonesResponse.Data(
                lowSpeedZones = listOf(
                    GeneralZonesResponse.LowSpeedZone(
                        "slow", "Park", 15, point(55.75, 37.55), square,
                        GeneralZonesResponse.ScheduleType.SPEED_LIMIT_ACTIVE,
                    ),
                ),
                restrictedZones = listOf(GeneralZonesResponse.RestrictedZone("noParking", null, null, square)),
                notAllowedZones = listOf(GeneralZonesResponse.NotAllowedZone("noRide", null, null, null)),
            ),
            succeeded = true,
        )
        // The mapper emits the low-speed zones first, then the restricted zones, then the
        // not-allowed zones. The not-allowed zone is kept even though its points are null.
        val zones = InnerZoneMapper().map(response)
        assertEquals(listOf("slow", "noParking", "noRide"), zones.map { it.id })
        assertEquals(
            listOf(InnerZone.ZoneType.LowSpeed, InnerZone.ZoneType.Restricted, InnerZone.ZoneType.NotAllowed),
            zones.map { it.type },
        )
        // The speed limit of 15 becomes the zone's value as a Long. A restricted zone carries no
        // value.
        assertEquals(15L, zones[0].value)
        assertNull(zones[1].value)
        // A null latitude in the response is mapped to 0.0, not dropped; here it is the last point
        // of the low-speed zone.
        assertEquals(0.0, zones[0].points!!.last().latitude, 0.0)
        // A response with null data and succeeded = false maps to an empty list, not an error.
        assertEquals(emptyList<InnerZone>(), InnerZoneMapper().map(GeneralZonesResponse(null, false)))
    }
}
