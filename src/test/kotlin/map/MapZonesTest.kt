package map

import app.zonemap.loader.MapZonesLoader
import app.zonemap.mapper.InnerZoneMapper
import app.zonemap.presentation.CityStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import modality.ModalityResolver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.data_zones.impl.ZonesRepositoryImpl
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.stubserver.GatewayStubServer
import zoneimpl.ZoneApiImpl

/** The map's zones for where the camera stands, loaded from the stand-in gateway. */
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
        assertEquals(listOf(InnerZone.ZoneType.LowSpeed, InnerZone.ZoneType.NotAllowed), inner.map { it.type })
    }

    private companion object {
        const val MOSCOW = "c8f5a6a2-0001-4000-8000-000000000001"
    }
}
