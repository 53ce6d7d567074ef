package ru.altavan.app.ui.main.ride

import android.view.View
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.internal.MlKitInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.legal.LegalActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.qr.ManualInputBottomDialog
import ru.altavan.app.ui.main.qr.QrCodeActivity
import ru.altavan.app.ui.main.ride.container.RentContainerActivity
import ru.altavan.app.ui.main.ride.rent_start.RentStartFragment
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/** The older map's ride start: the scan button opens the QR screen, a number typed by hand shows its tariffs, a tariff opens the rent start screen for that vehicle. */
@RunWith(RobolectricTestRunner::class)
class OldRideStartTest {

    private lateinit var user: StubUser
    private val app get() = ApplicationProvider.getApplicationContext<App>()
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
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        until("the user's card") { StorageRepositoryImpl.bankCards.isNotEmpty() }

        // The system starts the providers the manifest declares; Robolectric leaves that to the test (ML Kit's, for the scanner).
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
        // The scanner's focus frame pulses endlessly: frames run only as the waits move the clock.
        ShadowChoreographer.setPaused(true)
        map.findViewById<View>(R.id.scanButton).performClick()
        val scanner = Robolectric.buildActivity(QrCodeActivity::class.java, started(QrCodeActivity::class.java)).setup().get()
        scanner.findViewById<View>(R.id.buttonEnterManually).performClick()
        val input = untilFound("the number input", step = step) { scanner.supportFragmentManager.fragments.filterIsInstance<ManualInputBottomDialog>().firstOrNull()?.view }
        input.findViewById<EditText>(R.id.numberInput).setText(vehicle.identifier)
        input.findViewById<View>(R.id.choiceButton).performClick()
        val tariffs = scanner.findViewById<RecyclerView>(R.id.tariffList)
        until("the vehicle's tariffs", { "${tariffs.adapter?.itemCount} items, ${tariffs.childCount} shown" }, step) { (tariffs.adapter?.itemCount ?: 0) > 0 && tariffs.childCount > 0 }
        tariffs.getChildAt(0).performClick()

        val rent = Robolectric.buildActivity(RentContainerActivity::class.java, started(RentContainerActivity::class.java)).setup().get()
        val start = untilFound("the rent start screen", step = step) { rent.supportFragmentManager.fragments.filterIsInstance<RentStartFragment>().firstOrNull()?.view }
        val info = start.findViewById<RecyclerView>(R.id.recyclerActivationInfo)
        val number = untilFound("the vehicle's number on the start screen", step = step) { (0 until info.childCount).firstNotNullOfOrNull { info.getChildAt(it).findViewById<TextView>(R.id.identiferInfo) } }
        assertEquals(vehicle.identifier, number.text.filter(Char::isDigit))
        // A first rent shows the legal terms before the ride starts.
        start.findViewById<View>(R.id.startButton).performClick()
        started(LegalActivity::class.java)
    }

    /** The intent of the [screen] started last (other screens may start meanwhile). */
    private fun started(screen: Class<*>) =
        untilFound(screen.simpleName, step = step) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name } }
}
