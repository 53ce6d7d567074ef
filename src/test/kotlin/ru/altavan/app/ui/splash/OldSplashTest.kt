package ru.altavan.app.ui.splash

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.login.welcome.WelcomeActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/** The older splash: its presenter runs its launch checks against the stand-in server and its router opens the next screen. */
@RunWith(RobolectricTestRunner::class)
class OldSplashTest {

    private lateinit var server: String

    @Before
    fun startServer() {
        server = startForOlderScreens()
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun signedOutUserIsSentToWelcome() {
        val next = nextScreen()
        assertEquals(WelcomeActivity::class.java.name, next.component?.className)
        assertEquals(true, next.getBooleanExtra("is_auth", false))
    }

    @Test
    fun signedInUserIsSentToTheMap() {
        // The older code screen keeps the refresh token it gets in the app's storage, as here.
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(StubUser(server, "+79161234567").refreshToken)
        val next = nextScreen()
        assertEquals(MapActivity::class.java.name, next.component?.className)
        // The map starts from the splash's intent: MapModule loads and its presenter fetches the
        // user's profile and subscriptions from the stand-in (the Google map itself never gets ready here).
        SessionInfoRepository.userSubscribes = null
        Robolectric.buildActivity(MapActivity::class.java, next).setup().use { map ->
            until("the map's profile and subscriptions") { App.phoneForSupportMessage.endsWith("9161234567") && SessionInfoRepository.userSubscribes != null }
            assertFalse(map.get().isFinishing)
        }
    }

    private fun nextScreen(): Intent {
        val app = ApplicationProvider.getApplicationContext<App>()
        ActivityScenario.launch(SplashActivity::class.java).use { scenario ->
            val next = untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity }
            scenario.onActivity { assertEquals(true, it.isFinishing) }
            return next
        }
    }
}
