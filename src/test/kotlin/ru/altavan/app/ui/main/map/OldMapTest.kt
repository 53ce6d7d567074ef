package ru.altavan.app.ui.main.map

import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.OnMapReadyCallback
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.plus.container.PlusContainerActivity
import ru.altavan.app.widget.PromotionView
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.started
import testsupport.until
import testsupport.untilFound

/**
 * The older map (MapActivity, opened by the older splash for a signed-in user) over [OldGoogleMap]: once the map is
 * ready the screen draws the gateway's cities. Without a ride, the promotion plate offers Plus to a user who has none.
 */
@RunWith(RobolectricTestRunner::class)
class OldMapTest {

    private lateinit var user: StubUser
    private val google = OldGoogleMap()
    private val provider get() = GlobalContext.get().get<MapProvider>()

    @Before
    fun startServer() {
        user = StubUser(startForOlderScreens(), "+79161234583")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    private fun openMap(): MapActivity {
        val app = ApplicationProvider.getApplicationContext<App>()
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        // Play services hands the screen its map once ready; here the test does.
        (provider as OnMapReadyCallback).onMapReady(google.map)
        until("the cities' markers") { google.markers.count { it.tag is CityResponse.City } == GatewayStubServer.state.cities.size }
        return map
    }

    @Test
    fun aUserWithoutPlusSeesItsPlateWhoseTapOpensPlus() {
        GatewayStubServer.state.flags["subscriptions"] = mapOf("feature_enabled" to true, "promo_text" to mapOf("text_en" to "Unlocks free with Plus"))
        val map = openMap()
        val plate = map.findViewById<PromotionView>(R.id.promotionView)
        val title = plate.findViewById<TextView>(R.id.itemPromotionViewTitle)
        until("the Plus plate", { "shown ${plate.isShown}, ${title.text}" }) { plate.isShown && title.text.toString() == "Unlocks free with Plus" }
        plate.performClick()
        started(PlusContainerActivity::class.java)
    }
}
