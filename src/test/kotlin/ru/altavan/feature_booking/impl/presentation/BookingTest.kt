/*
 * Finds a non-bike vehicle through the gateway's polygon search, books it over the API, then opens
 * the booking screen through the app's navigator and drives its view model. The booking response
 * supplies the screen's time limit and the gateway's active ride supplies its start time. The
 * countdown text and the finish flag are read from the view model's state. A cancel event must
 * both end the ride at the gateway and close the screen.
 */
package ru.altavan.feature_booking.impl.presentation

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.transport2.TransportRepository
import com.google.gson.JsonParser
import configuration.api.FlagrSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import ui.bookingdialog.BookingDialogNavigator
import testsupport.SignedIn
import testsupport.untilFound

/**
 * Job: book a vehicle, wait, cancel, as the app joins it (App's Koin: BookingModule's navigator and
 * view model, the transport repository the vehicle sheet fills): the booking screen counts down the
 * stand-in's booking time for the booked vehicle, and its cancel frees the vehicle on the stand-in
 * and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class BookingTest {

    /**
     * Read through the rule on each access, so it is always the user the rule signed in.
     */
    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn("+79005551177")

    @Test
    fun theBookingCountsDownAndItsCancelFreesTheVehicle() {
        val koin = GlobalContext.get()
        // Four corners of the area searched; the response lists the transports inside it.
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        // Takes the first transport whose type is not Bike, and a missing type counts as not Bike;
        // if there is no such transport, first throws.
        val identifier = JsonParser.parseString(user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }.first { it["type"]?.asString != "Bike" }["identifier"].asString
        // The vehicle sheet loads the models and the vehicle before its book button.
        val transports = koin.get<TransportRepository>()
        // runBlocking waits for both loads, so the repository holds the models and this vehicle
        // before the screen asks for them.
        runBlocking { transports.loadTransportModels(true); transports.getVehicleByIdentifier(identifier) }
        val booked = JsonParser.parseString(user.call("POST", "api/v1/booking/make", """{"Identifier":"$identifier"}""").body())
            .asJsonObject["activity"].asJsonObject
        // The first account with an active ride is taken as the booking just made; if no account
        // has one, firstNotNullOf throws.
        val ride = GatewayStubServer.state.accounts.values.firstNotNullOf { it.activeRide }
        assertEquals("Booking", ride.status)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view's id comes from FlagrSettings.percentage in the app's graph; the
        // navigator's screen is shown into that view.
        activity.setContentView(FrameLayout(activity).apply { id = koin.get<FlagrSettings>().percentage })
        // The allowed minutes come from the booking response and the start from the ride's
        // creation time, so the countdown runs on the gateway's own numbers.
        koin.get<BookingDialogNavigator>().showBookingTimeDialog(
            activity.supportFragmentManager, booked["allowableBookingTimeMinutes"].asInt, ride.createdMs
        )
        val screen = untilFound("the booking screen") {
            activity.supportFragmentManager.fragments.filterIsInstance<BookingContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        // Reads the view model through its Kotlin lazy delegate field by reflection; taking value
        // creates it if the fragment has not yet done so.
        val viewModel = screen.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(screen).let { (it as Lazy<*>).value as BookingViewModel }
        val timer = untilFound("the countdown") { viewModel.uiState.value.timerText.ifEmpty { null } }
        // Passes only for minutes 08 or 09 with any two-digit seconds, for example 09:57; the
        // failure message shows the actual text.
        assertTrue(timer, timer.matches(Regex("0[89]:\\d{2}")))
        assertTrue(viewModel.uiState.value.isBookingFinish)

        // The cancel goes through the view model, as the screen's cancel button sends it.
        viewModel.onEvent(BookingEvent.CancelBookingEvent)
        untilFound("the booking screen to close") {
            activity.supportFragmentManager.fragments.none { it is BookingContainerFragment }
        }
        // ride is the gateway's live object, so its status and the vehicle's holder show the
        // effect of the cancel.
        assertEquals("Cancelled", ride.status)
        assertNull(ride.vehicle.heldBy)
    }
}
