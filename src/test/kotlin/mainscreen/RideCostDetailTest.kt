package mainscreen

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.gson.JsonParser
import detailcost.DetailCostViewModel
import fragmentcallbacks.EventListener
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import obdetor.contract.UiEvent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_main_screen.api.entity.CloseMelviVan
import ru.altavan.feature_main_screen.active_ride.impl.presentation.detailcost.DetailCostBottomSheet
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound
import websocket.WebsocketInteractor

/**
 * Job: the active ride's cost detail. A scooter ride started at the stand-in gateway opens the ride's panel on the
 * main screen; its cost tap asks the gateway for the vehicle's rate where the rider stands and opens the cost detail
 * sheet with that tariff.
 */
@RunWith(RobolectricTestRunner::class)
class RideCostDetailTest {

    @get:Rule
    val signedIn = SignedIn("+79005551412")

    private val step = Duration.ofMillis(20)

    @Test
    fun theRidesCostTapShowsTheGatewaysTariff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 55.7558; longitude = 37.6173 })
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val scooter = JsonParser.parseString(signedIn.user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }.first { it["type"]?.asString != "Bike" }
        val (activity, main) = openMainScreen(step)
        // The ride starts as the activation screen starts it: the order is made, the socket reports the ride and the
        // screen closes the vehicle's sheet, which opens the ride's panel.
        val id = scooter["identifier"].asString
        signedIn.user.call("POST", "api/v1/order/make", """{"Identifier":"$id"}""")
        until("the ride on the socket", step = step) { GlobalContext.get().get<WebsocketInteractor>().activities().value.isNotEmpty() }
        GlobalContext.get().get<EventListener>().onEvent(CloseMelviVan(id))
        val rides = untilFound("the ride's panel", step = step) {
            main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<MainScreenViewModel>().singleOrNull()
        }
        val page = untilFound("the ride's page", { rides.uiState.value }, step) { rides.uiState.value.activities.singleOrNull()?.takeIf { it.rideInfoState.currentActivity != null } }
        rides.onEvent(UiEvent.OnCostClick(page.activityId))

        val fragments = activity.supportFragmentManager
        val sheet = untilFound("the cost detail", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<DetailCostBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val lazyModel = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(sheet) as Lazy<*>
        until("the sheet's content", step = step) { lazyModel.isInitialized() }
        val cost = (lazyModel.value as DetailCostViewModel).uiState.value.detailCost
        // The stand-in's scooter rate: 8 a minute, 50 to start.
        assertEquals("Per minute", cost.tariffName)
        assertEquals(listOf("8", "50"), listOf(cost.price, cost.rateActivationCost).map { it.orEmpty().takeWhile(Char::isDigit) })
    }
}
