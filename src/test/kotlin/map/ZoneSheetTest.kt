package map

import android.os.Looper
import app.zones.ZoneApi
import elvinex.state.ElviNexViewModel
import elvoro.di.ZonesSheetModule
import events.Event
import fragmentcallbacks.EventListener
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.data_zones.impl.ZonesRepositoryImpl
import ru.altavan.feature_main_screen.api.entity.CloseElviNex
import ru.altavan.feature_main_screen.elvoro.impl.ZoneBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import zoneimpl.ZoneApiImpl
import zones.ui.ZoneScreenRouter

/** A zone tapped on the map opens its sheet through the zone holder's router; the sheet loads the timetable and closing it tells the map. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZoneSheetTest {

    @After
    fun tearDown() {
        stopKoin()
        GatewayStubServer.stop()
    }

    @Test
    fun zoneTapOpensTheSheetWithItsTimetableAndClosingItTellsTheMap() {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val zoneApi = ZoneApiImpl(ZonesRepositoryImpl(gateway.client, gateway.auth, StandInGateway.flags, Dispatchers.IO), Dispatchers.IO)
        val map = mutableListOf<Event>()
        stopKoin()
        startKoin {
            modules(
                ZonesSheetModule().module,
                module {
                    single<ZoneApi> { zoneApi }
                    single<EventListener> { object : EventListener { override fun onEvent(event: Event) { map += event } } }
                },
            )
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<ZoneScreenRouter>().showZoneDetails(
            fragments, android.R.id.content, "lowspeed-moscow", ZoneType.LOW_SPEED_ZONE, 15L, ScheduleType.SPEED_LIMIT_ACTIVE,
        )
        fragments.executePendingTransactions()
        val sheet = fragments.findFragmentByTag("zone_sheet_tag") as ZoneBottomSheet
        val viewModel = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<ElviNexViewModel>().single()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value.lowSpeedZone == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf("07:00-23:00", "23:00-07:00"), viewModel.uiState.value.lowSpeedZone?.schedule?.map { it.timing })

        sheet.collapseAndClose(isAnimated = false)
        fragments.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragments.findFragmentByTag("zone_sheet_tag"))
        assertEquals(listOf<Event>(CloseElviNex), map)
    }
}
