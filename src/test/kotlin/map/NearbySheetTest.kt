package map

import androidx.compose.ui.semantics.SemanticsActions
import app.transport2.TransportRepository
import jaldetix.model.NearbyEvents
import jaldetix.model.NearbyViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.nearby_sheet.impl.NearbyBottomSheet
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.tagged
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: with three or more vehicles in view when the main screen's map first settles, the map shows their count as a
 * label; its tap opens the nearby sheet (JaldeTix), which lists the scooters in the part of the map the user saw
 * from the gateway, and a tapped card opens that vehicle's sheet.
 */
@RunWith(RobolectricTestRunner::class)
class NearbySheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551421")

    private val step = Duration.ofMillis(20)

    @Test
    fun theMapsVehiclesLabelOpensTheNearbySheetWithTheScootersInView() {
        // Riders have left three scooters around the device (the map opens on it at zoom 17, about 300 m across).
        GatewayStubServer.state.moveVehicle("100002", 55.7565, 37.6180)
        GatewayStubServer.state.moveVehicle("100003", 55.7551, 37.6166)
        GatewayStubServer.state.moveVehicle("100004", 55.7553, 37.6182)
        // The splash loads the vehicle models at the app's start (the main screen opens here without it).
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val main = openMap(step).first
        val label = untilFound("the vehicles label", { texts(main.requireView()) }, step) { tagged(main.requireView(), "MapPreviousButton") }
        label.config[SemanticsActions.OnClick].action!!.invoke()

        val fragments = main.requireActivity().supportFragmentManager
        val sheet = untilFound("the nearby sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<NearbyBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val model = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<NearbyViewModel>().single()
        until("the scooters", { model.uiState.value }, step) { !model.uiState.value.isLoading }
        assertEquals(listOf("100002", "100003", "100004"), model.uiState.value.scooters.map { it.rawIdentifier }.sorted())

        model.handleEvent(NearbyEvents.OnCardChanged("100003", null))
        untilFound("the vehicle's sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<TransportBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
    }
}
