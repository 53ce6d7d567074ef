/*
 * Sets the goal terms URL as a gateway flag and forces a config refresh. It then opens the promo
 * screen through the navigator on a bare FragmentActivity and sends events straight to view models
 * reached by reflection. The goal row's click event opens the goal sheet, whose state argument is
 * checked. The terms event on the sheet's view model opens a web view fragment whose arguments
 * carry the flag's URL. Every wait polls the fragment manager or the UI state at the 20 ms step.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.goal_sheet

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import ru.altavan.feature_webview.impl.presentation.WebViewContainerFragment
import belvotia.BelvoTiaEvent
import belvotia.BelvoTiaViewModel
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import promo.referral.PromoAndReferralViewModel
import promo.referral.PromocodeEvent
import ru.altavan.feature_promocodes.impl.promo_and_referral.PromoAndReferralFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: the trip goal, as the promo and referral screen shows it: a new user holds the server's goal (3 rides within 7
 * days of sign-up for 150 bonuses); the screen (PromocodeNavigator from App's Koin) lists it, and its row opens the goal
 * sheet with the goal's rides and reward, whose terms link opens the terms page that do_x_get_y_config names.
 */
@RunWith(RobolectricTestRunner::class)
class GoalSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005557766")

    private val step = Duration.ofMillis(20)

    private fun <T> Fragment.model(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theGoalRowOpensTheSheetWithTheGoalAndItsTerms() {
        GatewayStubServer.state.flags["do_x_get_y_config"] = mapOf("termsConditionsUrl" to "https://promo.example/goal-terms")
        // Blocking until the configs are fetched makes the new flag known to the app before any
        // screen opens, so the terms URL the sheet later opens is the one set above.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        ShadowChoreographer.setPaused(true)
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<PromocodeNavigator>().showWithMode(fragments, PromocodeShowMode.DEFAULT)
        val promo = untilFound("the promo screen", step = step) { fragments.fragments.lastOrNull() as? PromoAndReferralFragment }
            .model<PromoAndReferralViewModel>()
        // Polls until the goal list in the UI state is non-empty; single() on the next line then
        // requires exactly one goal.
        until("the goal", { promo.uiState.value }, step) { promo.uiState.value.goals.isNotEmpty() }
        promo.onEvent(PromocodeEvent.OnGoalClicked(promo.uiState.value.goals.single()))

        // Waits for the one goal sheet to be resumed before its view model is read.
        val sheet = untilFound("the goal sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<GoalBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val goal = sheet.model<BelvoTiaViewModel>()
        val argument = goal.uiState.value.argument
        // Expects a new user's goal: 150 bonuses, with none of the 3 rides done yet.
        assertEquals(listOf(150L, 0L, 3L), listOf(argument.bonusesAmount, argument.completedTrips, argument.trips))

        goal.onEvent(BelvoTiaEvent.OnTermsAndConditionsClicked)
        val page = untilFound("the terms page", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<WebViewContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        // The web view fragment gets its URL under the KEY_URL argument.
        assertEquals("https://promo.example/goal-terms", page.requireArguments().getString("KEY_URL"))
    }
}
