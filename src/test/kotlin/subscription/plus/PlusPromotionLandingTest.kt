/*
 * Opens the Plus promotion through PlusSubscriptionRouter from Koin into a bare FragmentActivity
 * and waits for the landing's model to receive landing data from GatewayStubServer. The offer must
 * be in the Content state with the PLUS tier, a price of "299 ₽" and exactly one how-it-works
 * line.
 */
package subscription.plus

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.subscription4.SubscriptionTier
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plus.promotion.PlusScreenState
import plussubscription.PlusSubscriptionRouter
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionContainerFragment
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionViewModel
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

    @Test
    fun theLandingShowsThePlusOffer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The landing is later found among the activity's fragments, and this FrameLayout, with
        // FlagrSettings' percentage as its id, gives it a host view.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<PlusSubscriptionRouter>().showPromotionLanding(fragments, SubscriptionPromoLandingEntryPoint.Menu)
        until("the landing") { fragments.fragments.lastOrNull() is PlusPromotionContainerFragment }
        // The model is read through the last fragment's `viewModel$delegate` field, and touching
        // Lazy.value creates it if the fragment has not yet done so.
        val landing = fragments.fragments.last().let { f ->
            (f.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(f) as Lazy<*>).value as PlusPromotionViewModel
        }
        // Only landingData is awaited, and screenState is asserted separately, so data arriving
        // with a non-Content state fails here and is not waited out.
        until("the Plus offer", { landing.uiState.value }) { landing.uiState.value.landingData != null }
        val offer = landing.uiState.value.landingData!!
        assertEquals(PlusScreenState.Content, landing.uiState.value.screenState)
        assertEquals(SubscriptionTier.PLUS, offer.name)
        assertEquals("299 ₽", offer.price)
        // Comparing whole lists makes any extra, missing or reordered line fail.
        assertEquals(listOf("Free activation on every ride"), offer.howItWorksInformation.map { it.text })
    }
}
