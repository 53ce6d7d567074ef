/*
 * Drives the activation sheet's view model straight from App's Koin graph, with no fragment. Each
 * ActivationViewModel is built from an ActivationArgument, sent OnCreate, and watched through its
 * uiState until an error shows. A second rider's order first makes one vehicle busy; stopping the
 * gateway then makes the next order fail. Side effects are read by reflection from the base view
 * model's pending list, since the test never collects them.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.api.entity.StartType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationScreenState
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.SignedIn
import testsupport.until

/**
 * Error paths of the activation job: the activation sheet's view model (StartRideModule's, with the sheet's argument)
 * orders the vehicle when it opens. A vehicle in another rider's ride is refused as already taken; a connection lost
 * as the order is sent gives the default error, whose try-again goes back to the start sheet of that vehicle.
 */
@RunWith(RobolectricTestRunner::class)
class ActivationViewModelTest {

    @get:Rule
    val signedIn = SignedIn("+79005556306")

    /**
     * Asks Koin for the model with the argument as its parameter; only the transport id and the
     * position change between calls, and the other fields stay fixed.
     */
    private fun activation(transportId: String, at: MapCoordinates): ActivationViewModel = GlobalContext.get().get {
        parametersOf(ActivationArgument(transportId, StartType.START_PERMINUTE, TransportType.Scooter, true, "", 0L, at, false, "", false))
    }

    /**
     * Reads app.mvi.BaseViewModel's private pendingSideEffects field, so effects can be checked
     * without a collector; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun ActivationViewModel.effects(): List<ActivationEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<ActivationEffect>

    /**
     * Null unless the screen state is an Error.
     */
    private fun ActivationViewModel.error(): ActivationError? = (uiState.value.screenState as? ActivationScreenState.Error)?.activationError

    @Test
    fun aVehicleInAnotherRideIsRefusedAndALostConnectionOffersToTryAgain() {
        val (taken, free) = GatewayStubServer.state.vehicles.values.take(2)
        val at = MapCoordinates(taken.lat, taken.lng)
        // A different phone orders the first vehicle, so that vehicle is in another rider's ride
        // when this user's model orders it.
        StubUser(GatewayStubServer.baseUrl, "+79005556307").call("POST", "api/v1/order/make", """{"Identifier":"${taken.identifier}"}""")

        val busy = activation(taken.identifier, at)
        busy.onEvent(ActivationEvent.OnCreate)
        until("the refusal", { busy.uiState.value }) { busy.error() != null }
        assertTrue(busy.error().toString(), busy.error() is ActivationError.AlreadyBooked)

        val lost = activation(free.identifier, at)
        // Stopped before OnCreate, so the order request finds no server; the gateway stays down
        // for the rest of the test.
        GatewayStubServer.stop()
        lost.onEvent(ActivationEvent.OnCreate)
        until("the error", { lost.uiState.value }) { lost.error() != null }
        assertEquals(ActivationError.Default, lost.error())
        // Sends the Default error's primary button as the click, which should queue ShowStartRide
        // for the same vehicle.
        lost.onEvent(ActivationEvent.OnButtonClick(lost.error()!!.primaryButton))
        until("the start sheet", { lost.effects() }) { lost.effects().any { it is ActivationEffect.ShowStartRide } }
        assertEquals(free.identifier, lost.effects().filterIsInstance<ActivationEffect.ShowStartRide>().single().transportId)
    }
}
