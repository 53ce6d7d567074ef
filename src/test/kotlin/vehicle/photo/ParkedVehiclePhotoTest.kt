package vehicle.photo

import androidx.fragment.app.FragmentActivity
import app.auth2.SessionManager
import app.promocode.PromocodeNavigator
import app.subscription.routing.SubscriptionRouter
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import plussubscription.PlusSubscriptionRouter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoBottomSheet
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoViewModel
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoEvent
import ru.altavan.feature_vehicle_photo.impl.presentation.PhotoUploadService
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoContainerFragment
import ru.altavan.feature_vehicle_photo.impl.presentation.VehiclePhotoViewModel
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import trip.dialog.TripDialogLauncher
import testsupport.until
import kotlinx.coroutines.async

/**
 * Jobs: the photo of the parked vehicle at the ride's end, then the ride's rating, as the app joins
 * them (App's Koin graph, the launcher the rent-end sheet opens the photo with) against the
 * stand-in: with no camera the rider skips the photo, the upload service is started for the order,
 * the rating sheet opens over the activity with its sheet controller, and it loads the ratings.
 * Bound here, their holders not being in the build: the promo code and the two subscription
 * navigators the rating sheet takes (this path calls none of them).
 */
@RunWith(RobolectricTestRunner::class)
class ParkedVehiclePhotoTest {

    @get:Rule
    val standIns = KoinStandIns()

    private lateinit var user: StubUser

    @Before
    fun signIn() {
        // Crashlytics ends the process on an uncaught error unless a handler stands behind its own.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        user = StubUser(GatewayStubServer.start(0), "+7 900 444-12-34")
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.refreshToken) }
        until("the session") { saved.isCompleted }
        standIns.load(module {
            single<PromocodeNavigator> { unused() }
            single<SubscriptionRouter> { unused() }
            single<PlusSubscriptionRouter> { unused() }
        })
    }

    @After
    fun stop() = GatewayStubServer.stop()

    @Test
    fun skippingThePhotoStartsTheUploadAndOpensTheRating() {
        val (orderId, vehicle) = rideOnce()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<TripDialogLauncher>()
            .showTripDialog(activity.supportFragmentManager, false, orderId, TransportType.Scooter, vehicle, "1.2")
        until("the photo screen") { activity.supportFragmentManager.fragments.any { it is VehiclePhotoContainerFragment && it.isResumed } }

        val photo = activity.supportFragmentManager.fragments.filterIsInstance<VehiclePhotoContainerFragment>().single()
        viewModelOf<VehiclePhotoViewModel>(photo).onEvent(PhotoEvent.OnSkipClick)
        until("the rating sheet") { activity.supportFragmentManager.fragments.any { it is CyroVoBottomSheet && it.isResumed } }

        assertTrue(activity.supportFragmentManager.fragments.none { it is VehiclePhotoContainerFragment })
        val started = generateSequence { shadowOf(activity.application).nextStartedService }.toList()
        val upload = started.single { it.component?.className == PhotoUploadService::class.java.name }
        assertEquals(orderId, upload.getStringExtra("UPLOAD_ORDER_ID"))
        val rating = viewModelOf<CyroVoViewModel>(activity.supportFragmentManager.fragments.filterIsInstance<CyroVoBottomSheet>().single())
        until("the ratings") { rating.uiState.value.ratings.isNotEmpty() }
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
        val ride = GatewayStubServer.state.accounts.values.flatMap { it.rides }.single { it.vehicle.identifier == id }
        return ride.id to id
    }

    /** The view model the screen holds (its `viewModel` delegate). */
    private inline fun <reified T> viewModelOf(screen: Any): T =
        (screen.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value as T

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
}
