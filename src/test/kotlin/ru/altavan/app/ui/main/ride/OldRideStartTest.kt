package ru.altavan.app.ui.main.ride

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.app.ui.legal.LegalActivity
import ru.altavan.app.ui.main.ride.container.RentContainerActivity
import ru.altavan.app.ui.main.ride.rent_start.RentStartFragment
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldTariffs
import testsupport.startForOlderScreens
import testsupport.started
import testsupport.until
import testsupport.untilFound

/** The older map's ride start: the scan button opens the QR screen, a number typed by hand shows its tariffs, a tariff opens the rent start screen, which lists the vehicle's number, and whose start button shows the legal terms first. */
@RunWith(RobolectricTestRunner::class)
class OldRideStartTest {

    private lateinit var user: StubUser
    private val step = Duration.ofMillis(20)

    @Before
    fun startServer() {
        user = StubUser(startForOlderScreens(), "+79161234570")
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"ride-card"}""")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aNumberTypedOnTheScannerOpensItsRentStart() {
        val vehicle = GatewayStubServer.state.vehicles.values.first { !it.isBike && it.heldBy == null && it.parkingId == null }
        openOldTariffs(user, vehicle.identifier, step).getChildAt(0).performClick()

        val rent = Robolectric.buildActivity(RentContainerActivity::class.java, started(RentContainerActivity::class.java, step)).setup().get()
        val start = untilFound("the rent start screen", step = step) { rent.supportFragmentManager.fragments.filterIsInstance<RentStartFragment>().firstOrNull()?.view }
        // The confirm step lists the vehicle's number (as typed, with the input's dash) among its activation rows, laid out with a height.
        val rows = start.findViewById<RecyclerView>(R.id.recyclerActivationInfo)
        until("the vehicle's number row", { "rows ${rows.adapter?.itemCount}/${rows.childCount}, height ${rows.height}: " + (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.identiferInfo)?.text } }, step) {
            rows.height > 0 && (0 until rows.childCount).any { rows.getChildAt(it).findViewById<TextView>(R.id.identiferInfo)?.text?.toString()?.replace("-", "") == vehicle.identifier }
        }
        // A first rent shows the legal terms before the ride starts.
        start.findViewById<View>(R.id.startButton).performClick()
        started(LegalActivity::class.java, step)
    }
}
