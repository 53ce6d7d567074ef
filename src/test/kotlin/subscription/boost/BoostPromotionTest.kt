/*
 * Opens the Boost promotion through BoostPromotionNavigator from Koin into a bare
 * FragmentActivity. It waits for the landing to show content, a selected period and the user's
 * card, then buys and checks that GatewayStubServer's account holds an active BOOST subscription.
 */
package subscription.boost

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionContainerFragment
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.BoostPromotionViewModel
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ContainerEvent
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.ScreenState
import ru.altavan.stubserver.GatewayStubServer
import subscription.boost.navigation.BoostPromotionNavigator
import testsupport.SignedIn
import testsupport.until

/**
 * The Boost promotion as the app joins it: BoostPromotionNavigator from App's Koin opens the
 * landing, which shows the Boost plan of the stand-in server with its periods and the user's
 * card; its buy button opens the processing screen, which buys Boost on the server.
 */
@RunWith(RobolectricTestRunner::class)
class BoostPromotionTest {

    private val phone = "+79005557722"
    /**
     * A getter reads signedIn.user each time it is used; a stored value would be initialised
     * before signedIn, which is declared below it.
     */
    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun theLandingsBuyButtonBuysBoostOnTheServer() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The FrameLayout's id is FlagrSettings' percentage value, giving the navigator's
        // fragments a view with that id to attach to.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<BoostPromotionNavigator>().showBoostPromotionScreen(fragments, SubscriptionPromoLandingEntryPoint.Menu)
        until("the landing") { fragments.fragments.lastOrNull() is BoostPromotionContainerFragment }
        // Reflection on the Kotlin delegate field, followed by Lazy.value, returns the model the
        // fragment's property holds and creates it if needed.
        val landing = fragments.fragments.last().let { f ->
            (f.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(f) as Lazy<*>).value as BoostPromotionViewModel
        }
        until("the Boost plan, its period and the card") {
            // cardView must not be NoCardViewData, so the card registered at the start has loaded
            // before the buy event.
            landing.uiState.value.run { screenState == ScreenState.Content && selectedPeriod != null && cardView !is CardViewData.NoCardViewData }
        }
        assertEquals("Boost", landing.uiState.value.landingData?.title)

        landing.onEvent(ContainerEvent.OnBuyClicked)
        until("Boost bought on the server") { GatewayStubServer.state.accounts[phone]?.activeSubscription?.plan?.code == "BOOST" }
    }
}
