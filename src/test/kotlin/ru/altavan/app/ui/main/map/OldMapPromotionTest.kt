/*
 * Checks that the older map's promotion plate offers Plus with the server's promo text to a user
 * without Plus and that tapping it opens the Plus screens. The test signs a stub user in, runs the
 * splash into MapActivity, gives it a fresh fake map, then waits for the plate.
 */
package ru.altavan.app.ui.main.map

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.OnMapReadyCallback
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.plus.container.PlusContainerActivity
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.app.widget.PromotionView
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.started
import testsupport.until
import testsupport.untilFound

/**
 * The older map's promotion plate (PromotionFragment): without a ride, it offers Plus to a user who has none, and its
 * tap opens Plus. A class of its own: the older code keeps its API clients for the process (see OldMapTest).
 */
@RunWith(RobolectricTestRunner::class)
class OldMapPromotionTest {

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aUserWithoutPlusSeesItsPlateWhoseTapOpensPlus() {
        val user = StubUser(startForOlderScreens(), "+79161234584")
        // Turns subscriptions on and sets the English promo text that the plate's title must show.
        GatewayStubServer.state.flags["subscriptions"] = mapOf("feature_enabled" to true, "promo_text" to mapOf("text_en" to "Unlocks free with Plus"))
        val app = ApplicationProvider.getApplicationContext<App>()
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        // Same start as openOldMap, but done inline because this test does not wait for the
        // cities' markers.
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        (GlobalContext.get().get<MapProvider>() as OnMapReadyCallback).onMapReady(OldGoogleMap().map)
        val plate = map.findViewById<PromotionView>(R.id.promotionView)
        val title = plate.findViewById<TextView>(R.id.itemPromotionViewTitle)
        // The middle lambda describes the plate's state if the wait fails.
        until("the Plus plate", { "shown ${plate.isShown}, ${title.text}" }) { plate.isShown && title.text.toString() == "Unlocks free with Plus" }
        plate.performClick()
        // started names the screen the tap must have started.
        started(PlusContainerActivity::class.java)
    }
}
