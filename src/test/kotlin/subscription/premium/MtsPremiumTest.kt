/*
 * Exercises the MTS Premium screens opened through the SubscriptionRouter resolved from Koin,
 * against the stub server with the Premium plan and a saved card. A refused landing purchase ends
 * on the processing screen's FAIL state. The management screen's cancel button leads to the freeze
 * offer, whose primary button freezes the subscription, and the unfreezing screen then clears the
 * freeze. Each test drives view models directly once their fragment is resumed, then checks the
 * server's own record through mine(). Every wait advances the paused main looper in [step] slices.
 */
package subscription.premium

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.subscription.routing.SubscriptionRouter
import app.subscription2.SubscriptionAction
import app.subscription2.SubscriptionManagementViewModel
import app.ui.topbar.ProcessingState
import app.unfreezing2.UnfreezingProcessingViewModel
import com.google.gson.JsonObject
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import premium.freeze.DraneMexEntryViewModel
import premium.freeze.FirstCancelOfferEvent
import processing.mts.BrabeRoStateType
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument
import ru.altavan.feature_subscription.mts_premium.impl.management.BrabeRoSubscriptionManagementContainerFragment
import ru.altavan.feature_subscription.mts_premium.impl.management.selmelio.DraneMexFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionContainerFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionViewModel
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.BrabeRoProcessingFragment
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.PromoProcessingViewModel
import ru.altavan.feature_subscription.mts_premium.impl.unfreezing_processing.UnfreezingProcessingFragment
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * MTS Premium as the app's screens open it (the SubscriptionRouter that mts.premium.di.SubscriptionModule binds, which
 * the referral sheet, the vehicle sheet and the banners call), against the stand-in server offering the plan: the
 * landing's purchase refused, the management screen, its cancel offer (freeze) and unfreezing (the period sheet's
 * purchase: PremiumPeriodSheetTest).
 */
@RunWith(RobolectricTestRunner::class)
class MtsPremiumTest {

    /**
     * Signs in one phone number for the whole test.
     */
    @get:Rule
    val signedIn = SignedIn("+79005558120")

    /**
     * Every wait in this class polls in 20 ms slices of looper time.
     */
    private val step = Duration.ofMillis(20)
    private lateinit var activity: FragmentActivity
    private val fragments get() = activity.supportFragmentManager
    /**
     * Resolved from Koin at each use, so it is whatever router the app's container holds when the
     * test runs.
     */
    private val router get() = GlobalContext.get().get<SubscriptionRouter>()

    @Before
    fun offerPremiumWithACard() {
        // The MTS build's plan comes before Boost in the server's list, as the build's plus tier.
        GatewayStubServer.state.plans.add(1, GatewayState.Plan("plan-mts", "mtsprime", "MTS Premium", "Cashback and partner discounts", 349.0))
        // The config refresh on the next line runs at once, so the app has this flag value before
        // any screen opens rather than whenever configs would load on their own.
        GatewayStubServer.state.flags["cancel_subscription_flow"] = mapOf("flowVersion" to 0)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        // Saves a card for the user, which the landing's card row waits for before a purchase.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Fragments the router adds go into a container with this id, so the activity's content
        // view carries it.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // With the choreographer paused, frames run only as the waits move the looper clock.
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun aPurchaseTheServerRefusesShowsTheFailure() {
        // Boost is bought first; the server then refuses Premium, and the final check shows the
        // user still holds Boost alone.
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-boost"}""")
        router.showBrabeRoLanding(fragments, SubscriptionPromoLandingEntryPoint.Menu)
        val landing = modelOf<BrabeRoPromotionViewModel>(shown<BrabeRoPromotionContainerFragment>("the landing"))
        // Clicking buy before the saved card has loaded into the landing would leave the purchase
        // without a card.
        until("the card", { landing.uiState.value }, step) { landing.uiState.value.cardView !is CardViewData.NoCardViewData }
        landing.onAction(PromotionAction.OnBuyClicked)

        val processing = modelOf<PromoProcessingViewModel>(shown<BrabeRoProcessingFragment>("the processing"))
        // IN_PROCESS is the only state waited out, so the assertion below tells FAIL from SUCCESS.
        until("the purchase", { processing.uiState.value }, step) { processing.uiState.value.stateType != BrabeRoStateType.IN_PROCESS }
        assertEquals(BrabeRoStateType.FAIL, processing.uiState.value.stateType)
        // Exactly one code, BOOST, proves no Premium entry was added by the refused purchase.
        assertEquals(listOf("BOOST"), mine().map { it["code"].asString })
    }

    @Test
    fun theLandingOpenedWithNoEntryPointLoads() {
        // The vehicle sheet passes no entry point for a tariff that is neither per-minute nor the fake MTS one.
        router.showBrabeRoLanding(fragments, null)
        val landing = modelOf<BrabeRoPromotionViewModel>(shown<BrabeRoPromotionContainerFragment>("the landing"))
        // Passes once the saved card reaches the landing with a null entry point.
        until("the card", { landing.uiState.value }, step) { landing.uiState.value.cardView !is CardViewData.NoCardViewData }
    }

    @Test
    fun theCancelOfferFreezesTheSubscriptionAndUnfreezingEndsTheFreeze() {
        val offer = openCancelOffer()
        offer.handleEvent(FirstCancelOfferEvent.PrimaryButtonEvent)
        // The finish screen appears only after the freeze request returns, and the server is then
        // asked whether it really marked the subscription frozen.
        until("the freeze", { offer.uiState.value }, step) { offer.uiState.value.state == DraneMexEntryState.FreezeFinishScreen }
        assertTrue(mine().single()["isFreezed"].asBoolean)

        // The argument passes only isFromDeepLink as true, with nulls, falses and empty strings
        // for the rest.
        router.showUnfreezingSubscriptionScreen(fragments, UnfreezingProcessingArgument(null, null, null, false, false, false, "", "", isFromDeepLink = true))
        val unfreezing = modelOf<UnfreezingProcessingViewModel>(shown<UnfreezingProcessingFragment>("the unfreezing"))
        // Loading is waited out so that the next line can tell Success from a failure.
        until("the unfreezing", { unfreezing.uiState.value }, step) { unfreezing.uiState.value.processingState !is ProcessingState.Loading }
        assertTrue(unfreezing.uiState.value.processingState is ProcessingState.Success)
        assertEquals(false, mine().single()["isFreezed"].asBoolean)
    }

    @Test
    fun aFreezeTheServerRefusesLeavesTheOfferOpen() {
        val offer = openCancelOffer()
        // Frozen meanwhile (from another device): the server refuses a second freeze.
        signedIn.user.call("POST", "api/v1/freeze/apply_offer/${mine().single()["id"].asString}")
        // Read after the other device's freeze, so an unchanged value after the click shows the
        // refused second freeze moved nothing.
        val end = mine().single()["endPeriod"].asString
        offer.handleEvent(FirstCancelOfferEvent.PrimaryButtonEvent)
        // No state change is expected, so there is nothing to wait for. Fifty rounds give about
        // one second of looper time and one second of wall time for the refusal to arrive and be
        // handled.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(step); Thread.sleep(20) }
        assertEquals(DraneMexEntryState.FirstCancelOfferScreen, offer.uiState.value.state)
        assertEquals(end, mine().single()["endPeriod"].asString)
    }

    /** A bought Premium's management screen, whose cancel button opens the freeze offer. */
    private fun openCancelOffer(): DraneMexEntryViewModel {
        // Buys Premium, so the single() calls after it rely on the user holding no other
        // subscription.
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-mts"}""")
        val id = mine().single()["id"].asString
        router.showSubscriptionDetails(fragments, id)
        val management = modelOf<SubscriptionManagementViewModel>(shown<BrabeRoSubscriptionManagementContainerFragment>("the management"))
        // Waits until the screen shows this very subscription, so the cancel click acts on it.
        until("the subscription", { management.uiState.value }, step) { management.uiState.value.subscriptionView?.id == id }
        management.handleEvent(SubscriptionAction.OnCancelSubscriptionClicked)
        val offer = modelOf<DraneMexEntryViewModel>(shown<DraneMexFragment>("the cancel offer"))
        until("the first offer", { offer.uiState.value }, step) { offer.uiState.value.state == DraneMexEntryState.FirstCancelOfferScreen }
        return offer
    }

    /**
     * Asks the server on each call, so each check sees the state at that moment rather than a
     * cached list.
     */
    private fun mine(): List<JsonObject> =
        JsonParser.parseString(signedIn.user.call("GET", "api/v1/subscriptions/my").body()).asJsonObject["entries"].asJsonArray.map { it.asJsonObject }

    /**
     * Takes the last fragment of type F, the most recently added one, and waits until it is
     * resumed.
     */
    private inline fun <reified F : Fragment> shown(what: String): F =
        untilFound(what, { fragments.fragments }, step) { fragments.fragments.filterIsInstance<F>().lastOrNull()?.takeIf { it.isResumed } }

    /**
     * The empty factory creates nothing itself, so the model must already exist in the screen's
     * store, as it does once the fragment is resumed.
     */
    private inline fun <reified M : ViewModel> modelOf(screen: Fragment) =
        ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[M::class.java]
}
