/*
 * Runs the booking path of the older screens against a stub server started for each test. A free
 * scooter's tariffs are opened by number, the tile titled with the booking string is clicked, and
 * the rent container that click starts is built from its intent. The test waits for the booking
 * fragment's timer text, then checks the account's active ride at the server.
 */
package ru.altavan.app.ui.main.ride

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.ride.booking.BookingFragment
import ru.altavan.app.ui.main.ride.container.RentContainerActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldTariffs
import testsupport.startForOlderScreens
import testsupport.started
import testsupport.until
import testsupport.untilFound

/** The older QR screen's vehicle sheet: its booking tile books the vehicle (no position needed) and opens the booking screen. */
@RunWith(RobolectricTestRunner::class)
class OldBookingTest {

    private lateinit var user: StubUser
    /**
     * Polling interval handed to every wait helper in this test.
     */
    private val step = Duration.ofMillis(20)

    @Before
    fun startServer() {
        user = StubUser(startForOlderScreens(), PHONE)
        // Registers a payment card for the user before any screen opens.
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"booking-card"}""")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun theBookingTileBooksTheVehicle() {
        // Picks a scooter that nobody holds and that stands in no parking.
        val vehicle = GatewayStubServer.state.vehicles.values.first { !it.isBike && it.heldBy == null && it.parkingId == null }
        val tariffs = openOldTariffs(user, vehicle.identifier, step)
        val book = ApplicationProvider.getApplicationContext<App>().getString(R.string.transport_info_book)
        // Finds the tile by its title text rather than its position, then clicks it.
        untilFound("the booking tile", step = step) { (0 until tariffs.childCount).map(tariffs::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.titleTariff).text == book } }.performClick()

        // Robolectric records started activities without launching them, so the container's intent
        // is built into a live activity here.
        val rent = Robolectric.buildActivity(RentContainerActivity::class.java, started(RentContainerActivity::class.java, step)).setup().get()
        val booking = untilFound("the booking screen", step = step) { rent.supportFragmentManager.fragments.filterIsInstance<BookingFragment>().firstOrNull()?.view }
        val title = booking.findViewById<TextView>(R.id.bookingTitle)
        // The title is filled once the booking's timer runs, so non-empty text shows the screen
        // has its booking.
        until("the booking's timer", { title.text }, step) { title.text.isNotEmpty() }
        val ride = GatewayStubServer.state.account(PHONE).activeRide
        assertEquals("Booking" to vehicle.identifier, ride?.status to ride?.vehicle?.identifier)
    }

    private companion object { const val PHONE = "+79161234572" }
}
