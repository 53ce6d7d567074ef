package map

import app.ride.action.MainScreenViewModel as TransportViewModel
import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.alneria.sdk.geometry.point
import ru.alneria.sdk.map.Marker
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/** Job: a scooter on the main screen's map, tapped, opens its vehicle sheet, which loads that scooter from the gateway. */
@RunWith(RobolectricTestRunner::class)
class MainScreenVehicleTest {

    @get:Rule
    val signedIn = SignedIn("+79005551413")

    private val step = Duration.ofMillis(20)

    @Test
    fun aScooterTappedOnTheMapOpensItsSheet() {
        // The splash loads the vehicle models at the app's start (the main screen opens here without it).
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val (main, map) = openMap(step)
        val marker = untilFound("the scooter's marker", step = step) {
            map.mapObjects.filterIsInstance<Marker>().firstOrNull { it.userData == "100001_scooter_marker" }
        }
        mapView(main.requireView())!!.tap(map.camera.projectToScreen(marker.position.point))
        val fragments = main.requireActivity().supportFragmentManager
        val sheet = untilFound("the vehicle's sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<TransportBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val model = (sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>).value as TransportViewModel
        until("the scooter", { model.uiState.value }, step) { model.uiState.value.vehicleView?.identity == "100001" }
    }
}
