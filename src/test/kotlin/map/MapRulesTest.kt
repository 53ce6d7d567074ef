package map

import app.map.icons.CameraUpdater
import app.zonemap.mapper.ZoomStateMapper
import map.camera.CameraPosition
import map.geo.PointInPolygon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.altavan.core_flagr.api.entity.MapCameraUpdateConfig
import ru.altavan.core_flagr.api.entity.mockMapZoomConfig
import ru.altavan.feature_main_screen.map.impl.presentation.entity.BikeMarker
import ru.altavan.feature_main_screen.map.impl.presentation.entity.LatLng
import ru.altavan.feature_main_screen.map.impl.presentation.entity.ParkingMarker
import ru.altavan.feature_main_screen.map.impl.transport.domain.entity.Transports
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
        assertTrue(PointInPolygon.isPointInPolygon(55.75, 37.60, zone, false))
        assertFalse(PointInPolygon.isPointInPolygon(55.85, 37.60, zone, false))
        assertFalse(PointInPolygon.isPointInPolygon(55.75, 37.40, zone, true))
        assertFalse(PointInPolygon.isPointInPolygon(55.75, 37.60, emptyList(), false))
    }

    @Test
    fun zoomDecidesHowVehiclesAndCitiesAreDrawn() {
        val config = mockMapZoomConfig().mediumConfig
        val mapper = ZoomStateMapper()
        assertEquals(MapType.DOT, mapper.map(config, 3f).cityType)
        assertEquals(MapType.NONE, mapper.map(config, 3f).transportType)
        assertEquals(MapType.DOT, mapper.map(config, 12f).transportType)
        assertEquals(MapType.SMALL_PIN, mapper.map(config, 14.5f).transportType)
        assertEquals(MapType.LARGE_PIN, mapper.map(config, 17f).transportType)
        assertEquals(MapType.POLYGON, mapper.map(config, 17f).warFogType)
    }

    @Test
    fun cameraMovesBelowTheThresholdsLoadNothing() {
        val config = MapCameraUpdateConfig(updateDegreeThreshold = 0.001, updateZoomThreshold = 0.5)
        val last = CameraPosition(55.75, 37.60, 15f, 0f, 0.0)
        assertTrue(CameraUpdater.shouldUpdateCamera(last, null, config))
        assertFalse(CameraUpdater.shouldUpdateCamera(last.copy(latitude = 55.7505), last, config))
        assertTrue(CameraUpdater.shouldUpdateCamera(last.copy(latitude = 55.7515), last, config))
        assertTrue(CameraUpdater.shouldUpdateCamera(last.copy(zoom = 16f), last, config))
    }

    @Test
    fun emptyParkingsAreNoMarkersWithVehicles() {
        val bike = BikeMarker(id = "b1", lat = 55.75, lng = 37.60)
        val empty = ParkingMarker(id = "p1", lat = 55.76, lng = 37.61, count = 0)
        val full = ParkingMarker(id = "p2", lat = 55.77, lng = 37.62, count = 3)
        val transports = Transports(bikeMarkers = listOf(bike), parkingMarkers = listOf(empty, full))
        assertEquals(listOf("b1", "p2"), transports.markersWithTransports().map { it.id })
        assertEquals(bike, transports.findTransportMarkerById("b1"))
        assertTrue(Transports(parkingMarkers = listOf(empty)).isNoNearTransport())
    }
}
