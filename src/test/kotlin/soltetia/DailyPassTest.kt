/*
 * Drives the daily pass end to end in Robolectric against GatewayStubServer. A card is registered
 * for the signed-in user, the RideNavigator from the global Koin container opens the daily pass
 * container, and the landing's model is read by reflection and asked to buy; the server's account
 * state confirms the purchase. The help screen is then opened through the same navigator, and the
 * status sheet's model must report the bought pass and its hours left.
 */
package soltetia

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ride.start2.RideNavigator
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_daily_pass.impl.presentation.screens.container.SolteTiaContainerFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.landing.DailyLandingFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.processing.DailyProcessFragment
import ru.altavan.feature_daily_pass.impl.presentation.screens.status.SolteTiaStatusBottomSheet
import ru.altavan.feature_daily_pass.impl.presentation.screens.status.SolteTiaStatusViewModel
import ru.altavan.stubserver.GatewayStubServer
import soltetia.presentation.SolteTiaAction
import soltetia.presentation.SolteTiaViewModel
import state.DailyPassState
import testsupport.SignedIn
import testsupport.until

/**
 * The daily pass as the app joins it: the RideNavigator of App's Koin opens the landing with the
 * pass the stand-in server sells and the user's card; its buy button opens the processing screen,
 * which buys the pass on the server; the status sheet then shows the user's pass and its time left.
 */
@RunWith(RobolectricTestRunner::class)
class DailyPassTest {

    private val phone = "+79005551515"

    @get:Rule
    val signedIn = SignedIn(phone)

    /**
     * Reads the private `<name>$delegate` field that Kotlin generates for a `by` property and
     * takes the Lazy's value, which creates the model if the fragment has not yet done so. A wrong
     * name throws NoSuchFieldException, and the cast to T is unchecked, so a wrong type fails only
     * where the result is used.
     */
    private fun <T> Fragment.viewModel(name: String): T =
        @Suppress("UNCHECKED_CAST") ((javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T)

    @Test
    fun theLandingBuysThePassAndTheStatusSheetShowsIt() {
        // The card is registered over the API before any screen opens, so the landing can later
        // show it instead of CardViewData.NoCardViewData.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view's id is the `percentage` value from Koin's FlagrSettings, giving the
        // navigator's fragments a host view in this bare activity.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        val navigator = GlobalContext.get().get<RideNavigator>()
        val step = Duration.ofMillis(20)

        navigator.showStartScreen(fragments, false, null)
        until("the daily pass container", step = step) { fragments.fragments.lastOrNull() is SolteTiaContainerFragment }
        val container = fragments.fragments.last()
        // The landing lives in the container's child fragment manager, not the activity's, so it
        // is awaited there.
        val landing = container.childFragmentManager.let { children ->
            until("the landing", step = step) { children.fragments.lastOrNull() is DailyLandingFragment }
            children.fragments.last().viewModel<SolteTiaViewModel>("landingViewModel")
        }
        // Waits until loading is over and both the pass on sale and a real card are present; a
        // null card or NoCardViewData keeps the wait going.
        until("the pass on sale and the card", { landing.uiState.value }, step) {
            landing.uiState.value.run { !isLoading && solteTiaView != null && defaultCard != null && defaultCard !is CardViewData.NoCardViewData }
        }
        assertEquals("daily-pass", landing.uiState.value.solteTiaView?.id)

        landing.onEvent(SolteTiaAction.OnBuyButtonClick)
        until("the processing screen", step = step) { container.childFragmentManager.fragments.lastOrNull() is DailyProcessFragment }
        until("the pass bought on the server", step = step) { GatewayStubServer.state.accounts[phone]?.dailyPasses?.isNotEmpty() == true }

        navigator.showHelpScreen(fragments)
        val sheet = untilStatusSheet(fragments)
        until("the user's pass in the status sheet", { sheet.uiState.value }, step) { sheet.uiState.value.solteTia != null }
        val status: DailyPassState = sheet.uiState.value
        assertEquals("daily-pass", status.solteTia?.id)
        // A range instead of one value: a pass bought moments earlier has a little under a full
        // day left, and the hour count can land on either side.
        assertTrue("time left ${status.hoursLeft} h", status.hoursLeft in 23..24)
    }

    private fun untilStatusSheet(fragments: androidx.fragment.app.FragmentManager): SolteTiaStatusViewModel {
        until("the status sheet", step = Duration.ofMillis(20)) { fragments.fragments.any { it is SolteTiaStatusBottomSheet && it.isResumed } }
        return fragments.fragments.first { it is SolteTiaStatusBottomSheet }.viewModel("viewModel")
    }
}
