/*
 * Checks Boost's counter-offer inside the running app. A card and a Plus subscription are set up
 * over the API, then a Boost deep link, delivered as a new intent, opens the migration offer.
 * Declining the switch opens the counter-offer, whose free days must match the offer's and whose
 * price must contain 299. Its Boost button must leave the account on the BOOST plan in
 * GatewayStubServer.
 */
package subscription.boost

import android.content.Intent
import android.net.Uri
import app.counteroffer.CounterofferUiEvent
import app.counteroffer.CounterofferViewModel
import boost.migration.ui.SymeLixEvent
import boost.migration.ui.SymeLixState
import boost.migration.ui.SymeLixViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_subscription.boost.impl.change_to_boost.counteroffer.CounterofferFragment
import ru.altavan.feature_subscription.boost.impl.change_to_boost.tariff_scenario.SymeLixMigrationContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.until
import testsupport.untilFound
import wallet.modelOf

/**
 * Boost's counter-offer: the Boost link opens, in the running app, the offer to switch a Plus subscription to Boost
 * (with the stand-in's free days); keeping the current subscription shows the counter-offer with the Plus price and
 * those free days, and its "ride with Boost" switches the subscription to Boost on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BoostCounterofferTest {

    private val phone = "+79005557755"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun keepingPlusShowsTheCounterofferWhoseBoostButtonSwitches() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        // Buying plan-plus first means the account holds an active Plus subscription before the
        // Boost link opens.
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        // Pausing before newIntent and resuming after follows how an already running activity
        // receives a new VIEW intent.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/boost"))).resume()
        val migration = untilFound("the Boost offer", { fragments.fragments }, step) {
            // singleOrNull yields null for zero or several migration containers, and takeIf keeps
            // waiting until the one container is resumed, not just added.
            fragments.fragments.filterIsInstance<SymeLixMigrationContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val offer = modelOf<SymeLixViewModel>(migration)
        until("the offer", { offer.uiState.value }, step) { offer.uiState.value.screenState == SymeLixState.Content }
        val freeDays = offer.uiState.value.boostOfferView!!.freeDays
        assertTrue(freeDays > 0)

        offer.onEvent(SymeLixEvent.SaveCurrentSubscriptionClicked)
        val counter = untilFound("the counter-offer", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<CounterofferFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val counterOffer = modelOf<CounterofferViewModel>(counter)
        // The free days read from the offer are carried over, so the two screens' numbers are
        // compared directly.
        assertEquals(freeDays, counterOffer.uiState.value.freeDays)
        assertTrue(counterOffer.uiState.value.price, "299" in counterOffer.uiState.value.price)

        counterOffer.onEvent(CounterofferUiEvent.OnRideWithBoostClick)
        until("Boost on the server", step = step) { GatewayStubServer.state.accounts[phone]?.activeSubscription?.plan?.code == "BOOST" }
    }
}
