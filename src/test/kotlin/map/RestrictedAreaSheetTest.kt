/*
 * Starts a ride through the gateway API before any screen opens. The test lists the vehicles
 * inside a polygon, orders the first one that is not a bike, then opens the main screen and waits
 * for MainScreenViewModel and the ride's current activity. Moving that vehicle to the restricted
 * zone's centre in the gateway state makes the ride's state carry a GeoFence.RestrictedZone. The
 * test checks its minutes, taps the banner tagged RestrictedZone, and checks that the sheet
 * receives the same minutes.
 */
package map

import androidx.compose.ui.semantics.SemanticsActions
import com.google.gson.JsonParser
import java.time.Duration
import mainscreen.MainScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ride.state.GeoFence
import ru.altavan.feature_restricted_area.impl.presentation.RestrictedAreaBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.tagged
import testsupport.untilFound

/**
 * Job: the restricted-area countdown. A ride's vehicle that enters the stand-in's restricted zone (15 minutes before its
 * restrictions) comes back on the socket with that geofence zone; the ride's banner shows it, and its tap opens the
 * restricted-area sheet with the minutes.
 */
@RunWith(RobolectricTestRunner::class)
class RestrictedAreaSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551415")

    private val step = Duration.ofMillis(20)

    @Test
    fun enteringARestrictedZoneShowsTheBannerWhoseTapOpensTheCountdown() {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        // The polygon spans 55.70 to 55.80 and 37.55 to 37.70. A vehicle without a type field is
        // also accepted, since only the type Bike is excluded.
        val id = JsonParser.parseString(signedIn.user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }.first { it["type"]?.asString != "Bike" }["identifier"].asString
        // The order is made before the screen opens, so the ride already exists when the main
        // screen first loads.
        signedIn.user.call("POST", "api/v1/order/make", """{"Identifier":"$id"}""")
        val (activity, main) = openMainScreen(step)
        val rides = untilFound("the ride's panel", step = step) {
            main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<MainScreenViewModel>().singleOrNull()
        }
        // The test waits for the ride's current activity, so the later move is reported for a ride
        // the screen already shows.
        untilFound("the ride's page", { rides.uiState.value }, step) { rides.uiState.value.activities.singleOrNull()?.rideInfoState?.currentActivity }

        val zone = GatewayStubServer.state.zones.first { it.id == "restricted-moscow" }
        // The zone's centre is taken as a point inside it, so the move puts the vehicle in the
        // restricted zone.
        GatewayStubServer.state.moveVehicle(id, zone.centerLat, zone.centerLng)
        val fence = untilFound("the geofence", { rides.uiState.value }, step) { rides.uiState.value.activities.single().rideContainerState.geoFence as? GeoFence.RestrictedZone }
        assertEquals(15, fence.time)
        untilFound("the ride's banner", step = step) { tagged(main.requireView(), "RestrictedZone") }.config[SemanticsActions.OnClick].action!!.invoke()

        val fragments = activity.supportFragmentManager
        val sheet = untilFound("the restricted-area sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<RestrictedAreaBottomSheet>().singleOrNull() }
        // The sheet gets the fence's minutes as the Int argument "TIME", which is the same 15 the
        // ride's state carried.
        assertEquals(15, sheet.requireArguments().getInt("TIME"))
    }
}
