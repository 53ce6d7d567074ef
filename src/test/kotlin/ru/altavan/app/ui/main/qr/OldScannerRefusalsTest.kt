package ru.altavan.app.ui.main.qr

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.typeOnOldScanner
import testsupport.until
import testsupport.untilFound

/** The older QR screen: a number typed by hand that is no vehicle, or a vehicle in another rider's ride, shows a refusal in place of the tariffs (a class of its own: ML Kit starts once a JVM). */
@RunWith(RobolectricTestRunner::class)
class OldScannerRefusalsTest {

    private lateinit var user: StubUser
    private val step = Duration.ofMillis(20)

    @Before
    fun startServer() {
        user = StubUser(startForOlderScreens(), "+79161234573")
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"scan-card"}""")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aNumberThatIsNoVehicleOrATakenVehicleIsRefused() {
        val scanner = typeOnOldScanner(user, "999999", step)
        val error = scanner.findViewById<TextView>(R.id.tv_error_holder)
        until("the refusal", { "'${error.text}'" }, step) { scanner.findViewById<View>(R.id.error_place_holder).visibility == View.VISIBLE && error.text.isNotEmpty() }
        assertEquals("Transport not found" to 0, error.text.toString() to (scanner.findViewById<RecyclerView>(R.id.tariffList).adapter?.itemCount ?: 0))

        // Another rider's ride holds this vehicle.
        val taken = GatewayStubServer.state.vehicles.values.first { !it.isBike && it.heldBy == null && it.parkingId == null }
        StubUser(GatewayStubServer.baseUrl, "+79161234574").apply {
            call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"other-card"}""")
            call("POST", "api/v1/order/make", """{"Identifier":"${taken.identifier}"}""")
        }
        // The button takes one tap in a while (its clicks are throttled): tap until the input opens, as a rider would.
        val input = untilFound("the number input again", step = step) {
            scanner.supportFragmentManager.fragments.filterIsInstance<ManualInputBottomDialog>().lastOrNull { it.isAdded && !it.isRemoving }?.view
                ?: null.also { scanner.findViewById<View>(R.id.buttonEnterManually).performClick() }
        }
        input.findViewById<EditText>(R.id.numberInput).setText(taken.identifier)
        input.findViewById<View>(R.id.choiceButton).performClick()
        val busy = scanner.getString(R.string.redirect_to_nearest_scooter_is_busy)
        until("the busy refusal", { "'${error.text}'" }, step) { error.text.toString() == busy }
    }
}
