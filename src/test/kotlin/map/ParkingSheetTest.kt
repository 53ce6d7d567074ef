/*
 * Opens the map and waits for the parking's marker among the map objects, matched by its userData.
 * It then taps the marker's projected screen point on the map view, finds the sheet by its
 * fragment tag, and finds the sheet's DradaBexViewModel in the sheet's view model store. The state
 * is read only once the tabs are filled, since the parking's data arrives from the gateway after
 * the sheet opens.
 */
package map

import app.sheet3.DradaBexViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.alneria.sdk.geometry.point
import ru.alneria.sdk.map.Marker
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: a parking tapped on the main screen's map opens its sheet (the ShownDradaBex effect, DradaBexNavigator), which
 * loads the parking's vehicles from the stand-in gateway, split into scooter and bike tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551199")

    private val step = Duration.ofMillis(20)

    @Test
    fun aParkingTappedOnTheMapListsItsScootersAndBikesFromTheGateway() {
        val (main, map) = openMap(step)
        val marker = untilFound("the parking's marker", { map.mapObjects.map { it.userData } }, step) {
            map.mapObjects.filterIsInstance<Marker>().firstOrNull { it.userData == "p-moscow-1_parking_marker" }
        }
        // The tap goes to the map view at the marker's screen position, so the map's own hit test
        // picks the marker, as a finger tap would.
        mapView(main.requireView())!!.tap(map.camera.projectToScreen(marker.position.point))

        val fragments = main.requireActivity().supportFragmentManager
        val sheet = untilFound("the parking's sheet", { fragments.fragments }, step) { fragments.findFragmentByTag("parking_sheet_tag")?.takeIf { it.isResumed } }
        val viewModel = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<DradaBexViewModel>().single()
        // Description, count and tabs are read in one snapshot below, so the test waits until the
        // tabs are non-empty.
        until("the parking", { viewModel.uiState.value }, step) { viewModel.uiState.value.tabs.isNotEmpty() }

        val state = viewModel.uiState.value
        assertEquals("Tverskaya 1", state.description)
        // Two vehicles in all: the casts assume the scooters tab comes first and the bikes tab
        // second, and they throw if that order changes.
        assertEquals(2, state.transportsCount)
        assertEquals(listOf("100006"), (state.tabs[0] as Tab.Scooters).scooters.map { it.rawIdentifier })
        assertEquals(listOf("200001"), (state.tabs[1] as Tab.Bikes).bikes.map { it.rawIdentifier })
    }
}
