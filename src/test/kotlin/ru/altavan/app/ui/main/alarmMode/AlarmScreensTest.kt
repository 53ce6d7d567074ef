package ru.altavan.app.ui.main.alarmMode

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.login.welcome.WelcomeActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import testsupport.startForOlderScreens
import testsupport.untilFound

/**
 * Job: the alarm screens. A push of type AlarmZone opens the older splash with the push's data; past its checks the
 * splash puts the alarm screen with the vehicle's number on top of the next screen, and its confirm button opens the map.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmScreensTest {

    @Before
    fun startServer() {
        startForOlderScreens()
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun anAlarmPushOpensTheAlarmScreenOverTheNextOne() {
        val started = pushedScreens("AlarmZone", "S0101")
        assertEquals(setOf(WelcomeActivity::class.java.name, AlarmModeActivity::class.java.name), started.keys)
        val alarm = started.getValue(AlarmModeActivity::class.java.name)

        val screen = Robolectric.buildActivity(AlarmModeActivity::class.java, alarm).setup().get()
        assertEquals("S0101", screen.findViewById<TextView>(R.id.tvVehicleNumber).text.toString())
        screen.findViewById<TextView>(R.id.confirmButton).performClick()
        assertEquals(MapActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}

/** Opens the older splash with a push of [type] for the vehicle [number]; returns the screens it starts, by class name. */
fun pushedScreens(type: String, number: String): Map<String?, Intent> {
    val app = ApplicationProvider.getApplicationContext<App>()
    val push = Intent(app, SplashActivity::class.java).putExtra("object_type", type).putExtra("OBJECT_ID", number)
    return ActivityScenario.launch<SplashActivity>(push).use {
        untilFound("the splash's next screens") { generateSequence { shadowOf(app).nextStartedActivity }.toList().takeIf { it.isNotEmpty() } }
    }.associateBy { it.component?.className }
}
