/*
 * Runs the insured ride start end to end. It loads transport models, taps a scooter's tariff on
 * the map, then drives StartRideViewModel by events, waiting on its uiState between steps. It
 * follows the flow into the activation sheet. The model extension pulls each sheet's view model
 * from its lazy delegate field. The outcome is checked on the gateway stub's accounts: an active
 * ride on the expected vehicle, with insurance.
 */
package ride.start

import androidx.fragment.app.Fragment
import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import map.tapScooterTariff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationScreenState
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationViewModel
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideViewModel
import ru.altavan.feature_new_start_ride_impl.presentation.entity.StartRideScreenState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Jobs: confirm the tariff and start the ride, then its activation. On the start ride sheet of a scooter's tapped
 * tariff, the rider turns the insurance on and starts: the sheet opens the activation sheet, which orders the scooter
 * at the gateway with the rate and the insurance, and shows the lock opening while the ride begins.
 */
@RunWith(RobolectricTestRunner::class)
class InsuredRideStartTest {

    @get:Rule
    val signedIn = SignedIn("+79005551622")

    private val step = Duration.ofMillis(20)

    /**
     * Unlike a wait on isInitialized, reading value at once creates the view model here if the
     * fragment has not yet done so; reified T makes the cast checked, failing at once with
     * ClassCastException.
     */
    private inline fun <reified T> Fragment.model(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theStartButtonOpensTheActivationWhichOrdersTheInsuredRide() {
        // The repository's transport models are loaded before the map opens.
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val fragments = tapScooterTariff(step).first.requireActivity().supportFragmentManager
        val start = untilFound("the start ride sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<StartRideBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val sheet = start.model<StartRideViewModel>()
        until("the rates", { sheet.uiState.value }, step) {
            // Both conditions must hold together, so neither a loading screen with rates nor a
            // default screen without them ends the wait.
            sheet.uiState.value.screenState == StartRideScreenState.DEFAULT && sheet.uiState.value.rates.isNotEmpty()
        }
        sheet.onEvent(StartRideEvent.InsuranceChoice(true))
        // The choice is applied asynchronously; waiting for it before StartRide makes the order
        // carry the insurance.
        until("the insurance on", { sheet.uiState.value.isInsuranceEnabled }, step) { sheet.uiState.value.isInsuranceEnabled }
        sheet.onEvent(StartRideEvent.StartRide)

        val activation = untilFound("the activation sheet", { fragments.fragments }, step) {
            // singleOrNull with isResumed ends the wait only when exactly one activation sheet
            // exists and is fully started.
            fragments.fragments.filterIsInstance<ActivationBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val model = activation.model<ActivationViewModel>()
        // Activation state means the lock is opening, and by then the order has reached the
        // gateway.
        until("the lock opening", { model.uiState.value.screenState }, step) { model.uiState.value.screenState == ActivationScreenState.Activation }
        // firstNotNullOf returns the first account with an active ride and throws
        // NoSuchElementException if none has one.
        val ride = GatewayStubServer.state.accounts.values.firstNotNullOf { it.activeRide }
        // The ordered vehicle's identifier, expected to be the tapped scooter's.
        assertEquals("100001", ride.vehicle.identifier)
        assertTrue(ride.withInsurance)
        // The start sheet closes only after handing over to the activation sheet.
        until("the start sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is StartRideBottomSheet } }
    }
}
