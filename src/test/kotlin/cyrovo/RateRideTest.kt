/*
 * Drives CyroVoViewModel against GatewayStubServer: each test binds a card, completes rides with
 * rideOnce, builds the view model from Koin with a CyroVoArgument for the account's last ride, and
 * polls its uiState with until. The first test waits for the goal and ratings, checks the goal's
 * counts match and the confetti effect, then picks the bad rating and its first option, sends, and
 * reads the feedback JSON that the stub stored on that ride. The second adds a PLUS subscription
 * before the ride and checks the start-ride payment row carries a non-zero subscriptionImageId.
 */
package cyrovo

import app.ride.model.OverallRating
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEffect
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.UserSubscription
import testsupport.SignedIn
import testsupport.rideOnce
import testsupport.until

/**
 * Job: rate the ride (CyroVo). The rating sheet's view model, as CyroVoModule gives it for the sheet's argument, loads
 * the ride's trip goal and the vehicle's rating options from the stand-in: the ride that reaches the goal shows it done
 * (confetti); a bad rating with one of its options is sent as vehicle feedback on that order, and the sheet finishes.
 * A ride under a subscription shows the plan's logo on its activation row.
 */
@RunWith(RobolectricTestRunner::class)
class RateRideTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    @Test
    fun theRideReachingTheTripGoalShowsItDoneAndABadRatingIsSentAsVehicleFeedback() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        // Three rides in all; the last one's vehicle and id feed the argument, and the goal check
        // below expects completed trips to equal the goal's total after them.
        repeat(2) { signedIn.user.rideOnce() }
        val vehicle = signedIn.user.rideOnce()
        val orderId = GatewayStubServer.state.account(PHONE).rides.last().id
        // parametersOf hands the argument to the Koin definition, so each call builds a view model
        // for this order.
        val viewModel = GlobalContext.get().get<CyroVoViewModel> {
            parametersOf(CyroVoArgument(false, orderId, TransportType.Scooter, vehicle, "1.2", null))
        }
        // Requiring !isLoading together with both lists waits for the finished load rather than a
        // partial state.
        until("the goal and the ratings") { viewModel.uiState.value.run { goals.isNotEmpty() && ratings.isNotEmpty() && !isLoading } }
        val goal = viewModel.uiState.value.goals.single()
        assertEquals(goal.numberOfTrips, goal.numberOfCompletedTrips)
        until("the confetti") { viewModel.effects().any { it is CyroVoEffect.ShownConfettiAnimation } }

        // first throws if no rating has the BAD key, failing the test at this point.
        val bad = viewModel.uiState.value.ratings.first { it.vehicleOverallRating.key == OverallRating.OVERALL_RATING_BAD }
        viewModel.onEvent(CyroVoEvent.OnRatingClick(bad))
        until("the bad rating's options") { viewModel.uiState.value.options.isNotEmpty() }
        val option = viewModel.uiState.value.options.first()
        viewModel.onEvent(CyroVoEvent.OnRateOptionClick(OverallRating.OVERALL_RATING_BAD, option))
        // Sending waits until selectedOptions holds exactly this option under the BAD key, so the
        // request carries it.
        until("the option chosen") { viewModel.uiState.value.selectedOptions[OverallRating.OVERALL_RATING_BAD] == listOf(option) }
        viewModel.onEvent(CyroVoEvent.OnSendClicked)

        until("the sheet finished") { viewModel.effects().any { it is CyroVoEffect.Finish } }
        val ride = GatewayStubServer.state.account(PHONE).rides.single { it.id == orderId }
        // The stub keeps the feedback as a raw JSON string; the checks cover the order id, the
        // rating's wire name and that the option's key appears anywhere in it.
        val feedback = JsonParser.parseString(ride.vehicleFeedback).asJsonObject
        assertEquals(orderId, feedback["orderId"].asString)
        assertEquals("VEHICLE_FEEDBACK_RATING.BAD", feedback["vehicleOverallRating"].asString)
        assertTrue(feedback.toString(), feedback.toString().contains(option.key))
    }

    @Test
    fun aRideUnderThePlusSubscriptionShowsThePlansLogoOnItsActivation() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        GatewayStubServer.state.account(PHONE).subscriptions +=
            UserSubscription("plus-1", GatewayStubServer.state.plans.first { it.code == "PLUS" }, 1, System.currentTimeMillis())
        val vehicle = signedIn.user.rideOnce()
        val orderId = GatewayStubServer.state.account(PHONE).rides.last().id
        val viewModel = GlobalContext.get().get<CyroVoViewModel> {
            parametersOf(CyroVoArgument(false, orderId, TransportType.Scooter, vehicle, "1.2", null))
        }
        until("the payment summary") { viewModel.uiState.value.paymentList.any { it.isStartRide } }
        // A subscriptionImageId of 0 is read here as no logo.
        assertNotEquals(0, viewModel.uiState.value.paymentList.single { it.isStartRide }.subscriptionImageId)
    }

    /**
     * Reads the private pendingSideEffects field declared on app.mvi.BaseViewModel by reflection;
     * the cast assumes it holds CyroVoEffect items. It is read afresh on each call, so until sees
     * effects added later.
     */
    @Suppress("UNCHECKED_CAST")
    private fun CyroVoViewModel.effects(): List<CyroVoEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<CyroVoEffect>

    private companion object {
        const val PHONE = "+79005556301"
    }
}
