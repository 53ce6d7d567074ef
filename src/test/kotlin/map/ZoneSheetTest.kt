package map

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import elvinex.state.ElviNexViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse.ScheduleType
import ru.altavan.feature_main_screen.elvoro.impl.ZoneBottomSheet
import zones.ui.ZoneScreenRouter
import testsupport.SignedIn
import testsupport.until

/**
 * A slow zone's sheet as the map opens it through the app's zone router (App's Koin graph): the
 * sheet loads the zone's timetable from the stand-in gateway and closes.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551188")

    @Test
    fun aSlowZonesSheetShowsItsTimetableFromTheGatewayAndCloses() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager

        GlobalContext.get().get<ZoneScreenRouter>().showZoneDetails(
            fragments, android.R.id.content, "lowspeed-moscow", ZoneType.LOW_SPEED_ZONE, 15L, ScheduleType.SPEED_LIMIT_ACTIVE,
        )
        fragments.executePendingTransactions()
        val sheet = fragments.findFragmentByTag("zone_sheet_tag") as ZoneBottomSheet
        val viewModel = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<ElviNexViewModel>().single()
        until("the zone's timetable") { viewModel.uiState.value.lowSpeedZone != null }
        assertEquals(listOf("07:00-23:00", "23:00-07:00"), viewModel.uiState.value.lowSpeedZone?.schedule?.map { it.timing })

        sheet.collapseAndClose(isAnimated = false)
        fragments.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragments.findFragmentByTag("zone_sheet_tag"))
    }
}
