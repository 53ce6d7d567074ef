package map

import android.os.Looper
import elvinex.state.ElviNexEvent
import elvinex.state.ElviNexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.data_zones.impl.ZonesRepositoryImpl
import ru.altavan.stubserver.GatewayStubServer
import zoneimpl.ZoneApiImpl

/** A slow zone's sheet loads its speed-limit timetable and tells the map which schedule is on now. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZoneInfoTest {

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun slowZoneSheetLoadsItsTimetableAndMarksTheZoneSchedule() {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val zoneApi = ZoneApiImpl(ZonesRepositoryImpl(gateway.client, gateway.auth, StandInGateway.flags, Dispatchers.IO), Dispatchers.IO)
        // The map has drawn Moscow's inner zones, the slow zone as "not active" from an old read.
        runBlocking {
            zoneApi.getGeneralZones("rent-moscow")
            zoneApi.updateZoneSchedule("lowspeed-moscow", ScheduleType.SPEED_LIMIT_NOT_ACTIVE)
        }
        val viewModel = ElviNexViewModel(
            "lowspeed-moscow", ZoneType.LOW_SPEED_ZONE, 15, ScheduleType.SPEED_LIMIT_ACTIVE, zoneApi, StandInGateway.unused(),
        )

        viewModel.onEvent(ElviNexEvent.OnLoadZoneDetails)
        val deadline = System.currentTimeMillis() + 60_000
        while (viewModel.uiState.value.isScheduleLoading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val state = viewModel.uiState.value
        assertFalse(state.isScheduleLoading)
        assertEquals(listOf("07:00-23:00", "23:00-07:00"), state.lowSpeedZone?.schedule?.map { it.timing })
        val slowZone = runBlocking { zoneApi.getGeneralZones("rent-moscow") }.data?.lowSpeedZones?.single()
        assertEquals(ScheduleType.SPEED_LIMIT_ACTIVE, slowZone?.scheduleType)
    }
}
