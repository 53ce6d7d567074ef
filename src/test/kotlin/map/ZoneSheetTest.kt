package map

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.auth2.SessionManager
import elvinex.state.ElviNexEvent
import elvinex.state.ElviNexViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.feature_main_screen.elvoro.impl.ZoneBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import zones.ui.ZoneScreenRouter

/**
 * A slow zone's sheet as the map opens it through the app's zone router (App's Koin graph): the
 * sheet loads the zone's timetable from the stand-in gateway and closes.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneSheetTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @Before
    fun signIn() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        val user = StubUser(GatewayStubServer.start(), "+79005551188")
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.token) }
        until("the session") { saved.isCompleted }
    }

    @After
    fun stop() = GatewayStubServer.stop()

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aSlowZonesSheetShowsItsTimetableFromTheGatewayAndCloses() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager

        GlobalContext.get().get<ZoneScreenRouter>().showZoneDetails(
            fragments, android.R.id.content, "lowspeed-moscow", ZoneType.LOW_SPEED_ZONE, 15L, ScheduleType.SPEED_LIMIT_ACTIVE,
        )
        fragments.executePendingTransactions()
        val sheet = fragments.findFragmentByTag("zone_sheet_tag") as ZoneBottomSheet
        val viewModel = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<ElviNexViewModel>().single()
        // The sheet's content asks for the details when it enters composition; Compose's frame clock
        // does not carry over from one Robolectric test to the next in one JVM, so the test asks as it does.
        viewModel.onEvent(ElviNexEvent.OnLoadZoneDetails)
        until("the zone's timetable") { viewModel.uiState.value.lowSpeedZone != null }
        assertEquals(listOf("07:00-23:00", "23:00-07:00"), viewModel.uiState.value.lowSpeedZone?.schedule?.map { it.timing })

        sheet.collapseAndClose(isAnimated = false)
        fragments.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragments.findFragmentByTag("zone_sheet_tag"))
    }
}
