package cyrovo

import app.ride.model.OverallRating
import cashback.MtsCashbackRepository
import com.google.gson.JsonParser
import core.subscription.UserPreferences
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import location.provider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEffect
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.until

/**
 * Job: rate the ride (CyroVo). After a ride on the stand-in, the rating sheet's view model (bound
 * by CyroVoModule, with the sheet's argument) loads the vehicle's rating options; a bad rating with
 * one of its options is sent as vehicle feedback on that order, and the sheet finishes. Bound here,
 * their holders not being in the build: the session store answering the user's token, the MTS
 * cashback repository and the rider's location. The ride that reaches the stand-in's trip goal
 * shows the goal done (confetti).
 */
@RunWith(RobolectricTestRunner::class)
class RateRideTest {

    @get:Rule
    val standIns = KoinStandIns()

    private lateinit var user: StubUser

    @Before
    fun setUp() {
        val base = GatewayStubServer.start(0)
        user = StubUser(base, "+7 900 333-66-88")
        standIns.load(module {
            single<UserPreferences> { proxy { name -> if (name == "getRefreshToken") user.token else "" } }
            single<MtsCashbackRepository> { proxy { null } }
            single<LocationProvider> { object : LocationProvider {
                override suspend fun getLocation() = MapCoordinates(55.75, 37.62)
            } }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun aBadRatingWithAnOptionIsSentAsTheRideVehicleFeedback() = runBlocking {
        val (orderId, vehicle) = rideOnce()
        val viewModel = GlobalContext.get().get<CyroVoViewModel> {
            parametersOf(CyroVoArgument(false, orderId, TransportType.Scooter, vehicle, "1.2", null))
        }
        until { viewModel.uiState.value.ratings.isNotEmpty() && !viewModel.uiState.value.isLoading }

        val bad = viewModel.uiState.value.ratings.first { it.vehicleOverallRating.key == OverallRating.OVERALL_RATING_BAD }
        viewModel.onEvent(CyroVoEvent.OnRatingClick(bad))
        until { viewModel.uiState.value.options.isNotEmpty() }
        val option = viewModel.uiState.value.options.first()
        viewModel.onEvent(CyroVoEvent.OnRateOptionClick(OverallRating.OVERALL_RATING_BAD, option))
        until { viewModel.uiState.value.selectedOptions[OverallRating.OVERALL_RATING_BAD] == listOf(option) }
        viewModel.onEvent(CyroVoEvent.OnSendClicked)

        until { viewModel.effects().any { it is CyroVoEffect.Finish } }
        val ride = GatewayStubServer.state.accounts.values.flatMap { it.rides }.single { it.id == orderId }
        val feedback = JsonParser.parseString(ride.vehicleFeedback).asJsonObject
        assertEquals(orderId, feedback["orderId"].asString)
        assertEquals("VEHICLE_FEEDBACK_RATING.BAD", feedback["vehicleOverallRating"].asString)
        assertTrue(feedback.toString(), feedback.toString().contains(option.key))
    }

    @Test
    fun theRideThatReachesTheTripGoalShowsItDone() = runBlocking {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        repeat(2) { rideOnce() }
        val (orderId, vehicle) = rideOnce()
        val viewModel = GlobalContext.get().get<CyroVoViewModel> {
            parametersOf(CyroVoArgument(false, orderId, TransportType.Scooter, vehicle, "1.2", null))
        }
        until { viewModel.uiState.value.goals.isNotEmpty() }
        val goal = viewModel.uiState.value.goals.single()
        assertEquals(goal.numberOfTrips, goal.numberOfCompletedTrips)
        until { viewModel.effects().any { it is CyroVoEffect.ShownConfettiAnimation } }
    }

    /** A scooter ride started and ended on the stand-in; its order id and vehicle. */
    private fun rideOnce(): Pair<String, String> {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }.first { it["type"]?.asString != "Bike" }
        val id = vehicle["identifier"].asString
        val location = vehicle["location"].asJsonObject
        user.call("POST", "api/v1/order/make", """{"Identifier":"$id"}""")
        user.call("POST", "api/v1/order/end", """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}""")
        val ride = GatewayStubServer.state.accounts.values.flatMap { it.rides }.last { it.vehicle.identifier == id }
        return ride.id to id
    }

    @Suppress("UNCHECKED_CAST")
    private fun CyroVoViewModel.effects(): List<CyroVoEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<CyroVoEffect>

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name)
            }
        } as T
}
