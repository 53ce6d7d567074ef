package map

import elvinex.state.ElviNexViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Polyline
import ru.altavan.feature_main_screen.elvoro.impl.ZoneBottomSheet
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: the slow zone's outline tapped on the main screen's map opens its sheet (the ShowElviNex effect, the zone
 * router), which loads the zone's timetable from the stand-in gateway.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551188")

    private val step = Duration.ofMillis(20)

    @Test
    fun theSlowZoneTappedOnTheMapShowsItsTimetableFromTheGateway() {
        val (main, map) = openMap(step)
        val outline = untilFound("the slow zone's outline", { map.mapObjects.map { it.userData } }, step) {
            map.mapObjects.filterIsInstance<Polyline>().firstOrNull { it.userData == "lowspeed-moscow_inner_zone_polygon" }
        }
        // The middle of its southern edge, away from the vehicles and the parking.
        val (a, b) = outline.points
        val middle = GeoPoint((a.latitude.value + b.latitude.value) / 2, (a.longitude.value + b.longitude.value) / 2)
        mapView(main.requireView())!!.tap(map.camera.projectToScreen(middle))

        val fragments = main.requireActivity().supportFragmentManager
        val sheet = untilFound("the zone's sheet", { fragments.fragments }, step) { (fragments.findFragmentByTag("zone_sheet_tag") as? ZoneBottomSheet)?.takeIf { it.isResumed } }
        val viewModel = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<ElviNexViewModel>().single()
        until("the zone's timetable", { viewModel.uiState.value }, step) { viewModel.uiState.value.lowSpeedZone != null }
        assertEquals(listOf("07:00-23:00", "23:00-07:00"), viewModel.uiState.value.lowSpeedZone?.schedule?.map { it.timing })
    }
}
