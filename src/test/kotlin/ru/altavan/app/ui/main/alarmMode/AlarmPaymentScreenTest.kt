package ru.altavan.app.ui.main.alarmMode

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.R
import ru.altavan.app.ui.login.welcome.WelcomeActivity
import ru.altavan.app.ui.main.wallet.BalanceActivity
import ru.altavan.stubserver.GatewayStubServer
import testsupport.startForOlderScreens

/**
 * Job: the alarm screens (the payment alarm; a class of its own, since a second start of the older splash in one JVM
 * timed out). An AlarmPayment push opens the older splash, which puts the payment alarm on top of the next screen;
 * its confirm button opens the wallet.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmPaymentScreenTest {

    @Before
    fun startServer() {
        startForOlderScreens()
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aPaymentAlarmPushOpensThePaymentAlarmWhoseConfirmOpensTheWallet() {
        val started = pushedScreens("AlarmPayment", "S0102")
        assertEquals(setOf(WelcomeActivity::class.java.name, AlarmPaymentActivity::class.java.name), started.keys)

        val screen = Robolectric.buildActivity(AlarmPaymentActivity::class.java, started.getValue(AlarmPaymentActivity::class.java.name)).setup().get()
        assertEquals("S0102", screen.findViewById<TextView>(R.id.tvVehicleNumber).text.toString())
        screen.findViewById<TextView>(R.id.confirmButton).performClick()
        assertEquals(BalanceActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
