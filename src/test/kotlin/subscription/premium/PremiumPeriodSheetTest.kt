/*
 * Buys a year of MTS Premium through the period sheet that the landing opens, with a saved card.
 * The test waits for the landing's content, its chosen period and the card, then opens the sheet
 * and checks its two prices. It taps the year, opens and leaves the card choice, and presses buy.
 * The purchase then runs on the processing screen, and the server's record must hold the Premium
 * plan for twelve months.
 */
package subscription.premium

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.subscription.routing.SubscriptionRouter
import brabero.promotion.ScreenState
import com.google.gson.JsonParser
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import processing.mts.BrabeRoStateType
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.BrabeRoPromotionViewModel
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.processing.PromoProcessingViewModel
import ru.altavan.feature_subscription.mts_premium.impl.select_period.presentation.SelectPeriodViewModel
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.tapTagged
import testsupport.until
import wallet.modelOf
import wallet.opened

/**
 * Job: MTS Premium's period sheet as its landing opens it (the landing's period row), against the stand-in server
 * offering the plan to a rider with a card: the sheet lists the plan's periods, its card row opens the card choice, and
 * its buy button buys the period chosen on it through the processing screen.
 */
@RunWith(RobolectricTestRunner::class)
class PremiumPeriodSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005558121")

    @Test
    fun aYearChosenOnTheLandingsPeriodSheetIsBoughtThroughProcessing() {
        // Inserted at index 1 of the server's plan list, just after the first plan.
        GatewayStubServer.state.plans.add(1, GatewayState.Plan("plan-mts", "mtsprime", "MTS Premium", "Cashback and partner discounts", 349.0))
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // The choreographer is paused before the landing opens, so its frames advance only with
        // the waits.
        ShadowChoreographer.setPaused(true)
        val step = Duration.ofMillis(20)
        GlobalContext.get().get<SubscriptionRouter>().showBrabeRoLanding(activity.supportFragmentManager, SubscriptionPromoLandingEntryPoint.Menu)
        val landing = modelOf<BrabeRoPromotionViewModel>(opened(activity, "BrabeRoPromotionContainerFragment"))
        // The period row and the buy flow need all three: content, a selected period and a loaded
        // card.
        until("the plan, the month and the card", { landing.uiState.value }, step) {
            landing.uiState.value.run { screenState == ScreenState.Content && selectedPeriod != null && cardView !is CardViewData.NoCardViewData }
        }

        landing.onAction(PromotionAction.OnPeriodClicked)
        val sheet = modelOf<SelectPeriodViewModel>(opened(activity, "BrabeRoSelectPeriodSheet"))
        // Waits for both periods, a month and a year, before reading their prices.
        until("the periods", { sheet.uiState.value }, step) { sheet.uiState.value.periods.size == 2 }
        // Period rule: a month at the plan's price, a year at twelve months' price.
        assertEquals(listOf("349", "4188"), sheet.uiState.value.periods.map { it.buttonBuyPriceText.filter(Char::isDigit) })
        val root = activity.window.decorView
        // Item 1 is the second and last of the two periods, the year. tapTagged first idles one
        // second of looper time, which keeps each tap a second apart from the one before.
        tapTagged(root, "BrabeRoSelectPeriodItem1", step)
        until("the year", { sheet.uiState.value.selectedPeriod }, step) { sheet.uiState.value.selectedPeriod == sheet.uiState.value.periods.last() }
        tapTagged(root, "BrabeRoBankCardItemText", step)
        // Only checks that the card choice opens; no card is picked there, and the sheet's buy
        // button is found again under the same root.
        opened(activity, "CardSelectBottomSheet")
        tapTagged(root, "BrabeRoSelectBottomContentButton", step)

        val processing = modelOf<PromoProcessingViewModel>(opened(activity, "BrabeRoProcessingFragment"))
        until("the purchase", { processing.uiState.value }, step) { processing.uiState.value.stateType != BrabeRoStateType.IN_PROCESS }
        // IN_PROCESS is waited out first, so SUCCESS here is the purchase's final state.
        assertEquals(BrabeRoStateType.SUCCESS, processing.uiState.value.stateType)
        // single() requires that the purchase added exactly one subscription for this user.
        val bought = JsonParser.parseString(signedIn.user.call("GET", "api/v1/subscriptions/my").body()).asJsonObject["entries"].asJsonArray.single().asJsonObject
        assertEquals("mtsprime", bought["code"].asString)
        // A duration value of 12 shows the year, not the month, was bought.
        assertEquals(12, bought["pricePeriod"].asJsonObject["durationPeriod"].asJsonObject["value"].asInt)
    }
}
