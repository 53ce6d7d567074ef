package ride.start

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ride.action.MainScreenViewModel as TransportViewModel
import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import map.mapView
import map.openMap
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.alneria.sdk.geometry.point
import ru.alneria.sdk.map.Marker
import ru.altavan.feature_card_binding.impl.CardBindingContainerFragment
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: a rider without a card tries to rent. Where the place asks for a bound card (`enableBankCardVerification`), a
 * rider with none taps a tariff on a scooter's sheet: the ride's start does not open; the card choice sends a rider with
 * no card and no other method straight to the card form of the acquirer (CloudPayments), and no order reaches the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class NoCardRideStartTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private val step = Duration.ofMillis(20)

    @Test
    fun aTariffTappedWithoutACardOpensTheCardForm() {
        GatewayStubServer.state.bankCardVerification = true
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        // The scooter's sheet opened as RentBlockedSheetTest opens it (map, marker tap, sheet, its view model).
        val (main, map) = openMap(step)
        val marker = untilFound("the scooter's marker", step = step) {
            map.mapObjects.filterIsInstance<Marker>().firstOrNull { it.userData == "100001_scooter_marker" }
        }
        mapView(main.requireView())!!.tap(map.camera.projectToScreen(marker.position.point))
        val fragments = main.requireActivity().supportFragmentManager
        val sheet = untilFound("the vehicle's sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<TransportBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val model = (sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>).value as TransportViewModel
        until("the scooter", { model.uiState.value }, step) { model.uiState.value.vehicleView?.identity == "100001" && !model.uiState.value.tariffsLoading }
        val tile = untilFound("the per-minute tile", { texts(sheet.requireView()) }, step) {
            semantics(sheet.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows("Per minute") }
        }
        until("the sheet shown", { sheet.view }, step) {
            sheet.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
        }
        tile.config[SemanticsActions.OnClick].action!!.invoke()

        untilFound("the card form", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<CardBindingContainerFragment>().singleOrNull()?.takeIf { it.isResumed } }
        assertNull(fragments.fragments.firstOrNull { it is StartRideBottomSheet })
        assertNull(GatewayStubServer.state.account(PHONE).activeRide)
    }

    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }

    private companion object {
        const val PHONE = "+79005551951"
    }
}
