/*
 * Opens the daily pass for "city-without-pass" with a bound card and checks that pressing buy
 * starts no purchase. The card is bound through the gateway first, so the landing loads with a
 * default card. The test then reaches the landing's SolteTiaViewModel through its private Lazy
 * field and waits until loading ends with a real card. It asserts that no pass is shown, sends the
 * buy click, and lets the main looper run for a while. Finally it checks that no processing screen
 * opened and that the account holds no daily pass.
 */
package soltetia

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ride.start2.RideNavigator
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_daily_pass.impl.presentation.screens.container.SolteTiaContainerFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.landing.DailyLandingFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.processing.DailyProcessFragment
import ru.altavan.stubserver.GatewayStubServer
import soltetia.presentation.SolteTiaAction
import soltetia.presentation.SolteTiaViewModel
import testsupport.SignedIn
import testsupport.until

/**
 * The daily pass opened for a city where the stand-in server sells none: the landing shows no pass, and its buy
 * button sends the rider to the card choice instead of a purchase, so nothing is bought.
 */
@RunWith(RobolectricTestRunner::class)
class DailyPassNoPassCityTest {

    private val phone = "+79005558122"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCityWithNoPassOffersNothingToBuy() {
        // Binds a card so that the landing can load a default card rather than the no-card state.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Gives the activity a content frame whose id comes from FlagrSettings.percentage.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        val step = Duration.ofMillis(20)

        GlobalContext.get().get<RideNavigator>().showStartScreen(fragments, false, "city-without-pass")
        // The container is taken from the top of the back stack; the landing is then awaited
        // inside its child fragments.
        until("the daily pass container", step = step) { fragments.fragments.lastOrNull() is SolteTiaContainerFragment }
        val container = fragments.fragments.last()
        until("the landing", step = step) { container.childFragmentManager.fragments.lastOrNull() is DailyLandingFragment }
        // Forces the landing's Lazy-backed view model by reflection; a field that holds no Lazy
        // throws here.
        val landing = container.childFragmentManager.fragments.last().let { f ->
            (f.javaClass.getDeclaredField("landingViewModel\$delegate").apply { isAccessible = true }.get(f) as Lazy<*>).value as SolteTiaViewModel
        }
        // Waiting for a real card means a missing purchase cannot be blamed on there being no
        // card.
        until("the landing loaded with the card", { landing.uiState.value }, step) {
            landing.uiState.value.run { !isLoading && defaultCard != null && defaultCard !is CardViewData.NoCardViewData }
        }
        assertNull(landing.uiState.value.solteTiaView)

        landing.onEvent(SolteTiaAction.OnBuyButtonClick)
        // An absence has no condition to wait for, so the looper runs 50 times, each advancing 20
        // ms of looper time and sleeping 20 ms (about one second of real time), to let any
        // purchase begin.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(step); Thread.sleep(20) }
        assertTrue(container.childFragmentManager.fragments.none { it is DailyProcessFragment })
        // An account the server never created counts as zero passes.
        assertEquals(0, GatewayStubServer.state.accounts[phone]?.dailyPasses?.size ?: 0)
    }
}
