package subscription.plus

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.subscription4.SubscriptionTier
import configuration.api.FlagrSettings
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plus.promotion.PlusScreenState
import plussubscription.PlusSubscriptionRouter
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionContainerFragment
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionViewModel
import tariffRouting.LorroDorRouter
import testsupport.KoinStandIns
import testsupport.SignedIn
import testsupport.until

/**
 * The Plus promotion as the app opens it: PlusSubscriptionRouter from App's Koin puts the landing in the
 * screen container, which shows the stand-in server's Plus offer (its month price and what it gives).
 */
@RunWith(RobolectricTestRunner::class)
class PlusPromotionLandingTest {

    @get:Rule
    val signedIn = SignedIn("+79005557733")

    @get:Rule
    val standIns = KoinStandIns()

    @Before
    fun standInRouter() {
        // The tariff packages' router belongs to the LorroDor screens, not in the build yet: where App's graph
        // holds none, the landing gets a stand-in that no step of this test calls.
        if (GlobalContext.get().getOrNull<LorroDorRouter>() == null) standIns.load(module {
            single<LorroDorRouter> { Proxy.newProxyInstance(LorroDorRouter::class.java.classLoader, arrayOf(LorroDorRouter::class.java)) { _, m, _ -> error("${m.name} not expected") } as LorroDorRouter }
        })
    }

    @Test
    fun theLandingShowsThePlusOffer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<PlusSubscriptionRouter>().showPromotionLanding(fragments, SubscriptionPromoLandingEntryPoint.Menu)
        until("the landing") { fragments.fragments.lastOrNull() is PlusPromotionContainerFragment }
        val landing = fragments.fragments.last().let { f ->
            (f.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(f) as Lazy<*>).value as PlusPromotionViewModel
        }
        until("the Plus offer", { landing.uiState.value }) { landing.uiState.value.landingData != null }
        val offer = landing.uiState.value.landingData!!
        assertEquals(PlusScreenState.Content, landing.uiState.value.screenState)
        assertEquals(SubscriptionTier.PLUS, offer.name)
        assertEquals("299 ₽", offer.price)
        assertEquals(listOf("Free activation on every ride"), offer.howItWorksInformation.map { it.text })
    }
}
