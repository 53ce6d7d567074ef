package testsupport

import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.menu.main.MenuBottomSheet
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser

/** Signs [user] in as the older code screen leaves it, runs the older splash into the map and taps the map's menu button. */
fun openOldMenu(user: StubUser): MenuBottomSheet {
    val app = ApplicationProvider.getApplicationContext<App>()
    GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
    val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
    assertEquals(MapActivity::class.java.name, next.component?.className)
    val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
    map.findViewById<View>(R.id.menuButton).performClick()
    return untilFound("the menu") { map.supportFragmentManager.fragments.filterIsInstance<MenuBottomSheet>().firstOrNull()?.takeIf { it.isResumed } }
}

/** Taps [sheet]'s view [id] and gives the intent of the [screen] it starts (the map may start others meanwhile). */
fun tapStarts(sheet: Fragment, id: Int, screen: Class<*>): Intent {
    val app = ApplicationProvider.getApplicationContext<App>()
    sheet.requireView().findViewById<View>(id).performClick()
    return untilFound(screen.simpleName) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name } }
}

/**
 * Starts the stand-in server (on [port], else as GatewayStubServer.start picks) for the older screens and gives its address: a handler stands
 * behind Crashlytics' own, which ends the process on an uncaught error, and the phone has no SIM (no operator: ""
 * where Robolectric gives null).
 */
fun startForOlderScreens(port: Int? = null): String {
    Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    val server = if (port == null) GatewayStubServer.start() else GatewayStubServer.start(port)
    val phone = ApplicationProvider.getApplicationContext<App>().getSystemService(TelephonyManager::class.java)
    shadowOf(phone).apply { setSimOperatorName(""); setSimCountryIso("") }
    return server
}
