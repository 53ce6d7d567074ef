package map

import Ex.TransportMapController
import app.transport3.TransportServiceImpl
import app.zonemap.loader.MapZonesLoader
import app.zonemap.mapper.InnerZoneMapper
import app.zonemap.presentation.CityStateHolder
import gpspermission.GpsPermissionHandler
import jaldetix.JaldeTixState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import modality.ModalityResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.altavan.core_location.api.entity.GpsState
import ru.altavan.data_transport.impl.TransportRepositoryImpl
import ru.altavan.data_zones.impl.ZonesRepositoryImpl
import ru.altavan.feature_main_screen.map.impl.transport.domain.entity.Transports
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.stubserver.GatewayStubServer
import transport.BikeMarkerMapper
import transport.EBikeMarkerMapper
import transport.ParkingMarkerMapper
import transport.ScooterMarkerMapper
import transport.TransportMarkerMapper
import transport.mapper.TransportMapper
import transport.mapper.VehicleModelMapper
import websocket.WebsocketInteractor
import zoneimpl.ZoneApiImpl

/** The map's zones and vehicles for where the camera stands, loaded from the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapZonesTest {

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun cameraInMoscowLoadsItsRentZoneCityAndInnerZones() = runBlocking {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val zoneApi = ZoneApiImpl(ZonesRepositoryImpl(gateway.client, gateway.auth, StandInGateway.flags, Dispatchers.IO), Dispatchers.IO)
        val city = CityStateHolder()
        val loader = MapZonesLoader(zoneApi, StandInGateway.flags, city, InnerZoneMapper(), StandInGateway.unused(), ModalityResolver(StandInGateway.flags))

        val zones = loader.loadZones(null, 55.7558, 37.6173, 15f)!!

        assertEquals(listOf("rent-moscow"), zones.rentZones.map { it.id })
        assertEquals(City.AccurateCity(MOSCOW), city.city.value)
        assertEquals(MOSCOW, zoneApi.cityConfig.value.cityId)
        val inner = loader.getInnerZones(15f, null, MOSCOW, zones.rentZones)
        assertEquals(listOf(InnerZone.ZoneType.LowSpeed, InnerZone.ZoneType.Restricted, InnerZone.ZoneType.NotAllowed), inner.map { it.type })
    }

    @Test
    fun cameraInMoscowLoadsTheFreeVehiclesThroughTheAppsTransportRepository() = runBlocking {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val flags = StandInGateway.flags
        val transports = TransportServiceImpl(
            RuntimeEnvironment.getApplication(),
            TransportRepositoryImpl(gateway.client, gateway.auth, flags, Dispatchers.IO, StandInGateway.unused()),
            VehicleModelMapper(), TransportMapper(), flags,
        )
        val gps = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GpsPermissionHandler::class.java)) { _, _, _ ->
            MutableStateFlow(GpsState(isProviderEnabled = true, isPermissionGranted = true))
        } as GpsPermissionHandler
        val noRides = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebsocketInteractor::class.java)) { _, _, _ ->
            MutableStateFlow(emptyList<Any>())
        } as WebsocketInteractor
        val controller = TransportMapController(
            transports, noRides, gps, flags, EBikeMarkerMapper(transports), ScooterMarkerMapper(transports),
            TransportMarkerMapper(transports), BikeMarkerMapper(), ParkingMarkerMapper(), JaldeTixState(),
        )

        val loaded = controller.refreshTransports(Transports(), MOSCOW, false, 55.7558, 37.6173, 16f, 1000.0, null)!!

        // The five free scooters around the centre; the two standing in a parking show as its marker.
        assertEquals(listOf("100001", "100002", "100003", "100004", "100005"), loaded.scooterMarkers.map { it.id })
        assertEquals(listOf("p-moscow-1"), loaded.parkingMarkers.map { it.id })
    }

    private companion object {
        const val MOSCOW = "c8f5a6a2-0001-4000-8000-000000000001"
    }
}
