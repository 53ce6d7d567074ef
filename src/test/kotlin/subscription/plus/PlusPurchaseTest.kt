/*
 * Walks the Plus purchase through three screens in a bare FragmentActivity: the landing opened by
 * PlusSubscriptionRouter, the confirm sheet its buy event opens, and the processing screen the
 * sheet's buy opens. Each screen's fragment is awaited until resumed, and its model is then taken
 * from the fragment's ViewModelStore. Processing must end in SUCCESS, and the user's subscriptions
 * from the API must hold exactly one entry, whose status is Active.
 */
package subscription.plus

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import plussubscription.PlusSubscriptionRouter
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
import purchase.PlusProcessingStatus
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.BuyConfirmAction
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.BuyConfirmSheetViewModel
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.PlusBuyConfirmBottomSheet
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionContainerFragment
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionViewModel
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PromotionEvent
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.PlusPurchaseProcessingContainerFragment
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.processing.PromoProcessingViewModel
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * The Plus landing's buy (PlusSubscriptionRouter from App's Koin): the confirm sheet with the user's card, whose buy
 * opens the processing screen, which buys the server's plan for the build's tier (the first of the MTS build's
 * Premium or Boost in the stand-in's list: Boost) and shows success.
 */
@RunWith(RobolectricTestRunner::class)
class PlusPurchaseTest {

    @get:Rule
    val signedIn = SignedIn("+79005558121")

    private val step = Duration.ofMillis(20)

    @Test
    fun theConfirmedPurchaseIsProcessed() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // A paused ShadowChoreographer holds frame callbacks until the looper clock advances
        // instead of running them at once.
        ShadowChoreographer.setPaused(true)
        val fragments = activity.supportFragmentManager
        // Waits for the newest resumed fragment of the given class; unlike singleOrNull,
        // lastOrNull tolerates several instances by taking the last one added.
        fun <F : Fragment> shown(what: String, type: Class<F>): F =
            untilFound(what, { fragments.fragments }, step) { fragments.fragments.filterIsInstance(type).lastOrNull()?.takeIf { it.isResumed } }

        GlobalContext.get().get<PlusSubscriptionRouter>().showPromotionLanding(fragments, SubscriptionPromoLandingEntryPoint.Menu)
        val landing = modelOf<PlusPromotionViewModel>(shown("the landing", PlusPromotionContainerFragment::class.java))
        until("the offer", { landing.uiState.value }, step) { landing.uiState.value.landingData != null }
        landing.onEvent(PromotionEvent.OnBuyClicked)

        val confirm = modelOf<BuyConfirmSheetViewModel>(shown("the confirm sheet", PlusBuyConfirmBottomSheet::class.java))
        // Waiting for a card other than NoCardViewData makes sure the card registered at the start
        // is loaded before buying; the price is read from the same state.
        until("the card", { confirm.uiState.value }, step) { confirm.uiState.value.defaultCard !is CardViewData.NoCardViewData }
        assertEquals("299 ₽", confirm.uiState.value.price)
        confirm.onEvent(BuyConfirmAction.OnBuyClicked)

        val processing = modelOf<PromoProcessingViewModel>(shown("the processing", PlusPurchaseProcessingContainerFragment::class.java))
        // Any state other than IN_PROCESS ends the wait, so the next assertion tells success apart
        // from failure.
        until("the purchase", { processing.uiState.value }, step) { processing.uiState.value.stateType != PlusProcessingStatus.IN_PROCESS }
        assertEquals(PlusProcessingStatus.SUCCESS, processing.uiState.value.stateType)
        // Reads the entries array from the JSON body of the user's subscriptions; if the field is
        // absent, the lookup throws and the test fails.
        val mine = JsonParser.parseString(signedIn.user.call("GET", "api/v1/subscriptions/my").body()).asJsonObject["entries"].asJsonArray
        assertEquals(listOf("Active"), mine.map { it.asJsonObject["status"].asString })
    }

    /**
     * The factory has no create of its own, so the lookup depends on the fragment's store already
     * holding a model of class M and does not build one here.
     */
    private inline fun <reified M : ViewModel> modelOf(screen: Fragment) =
        ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[M::class.java]
}
