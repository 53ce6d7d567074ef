package auth4

import core.subscription.UserPreferences
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * A session that the gateway no longer takes (its refresh token revoked or expired): at the app's
 * start the splash's token refresh is refused, the stored session is cleared (signed out) and the
 * splash opens welcome instead of the map.
 */
@RunWith(RobolectricTestRunner::class)
class ExpiredSessionTest {

    @get:Rule
    val signedIn = SignedIn("+79005553101")

    @Test
    fun aRefusedRefreshSignsOutToWelcome() {
        GatewayStubServer.state.revoke(GatewayState.normalizePhone("+79005553101"))
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        val fragments = activity.supportFragmentManager
        until("welcome", { fragments.fragments }, Duration.ofMillis(20)) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
        val preferences = GlobalContext.get().get<UserPreferences>()
        assertEquals("", runBlocking { preferences.getRefreshToken() + preferences.getToken() })
    }
}
