package ru.altavan.feature_promocodes.impl.promocode

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.promocode.PromocodeNavigator
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import promocode.PromocodeEvent
import promocode.PromocodeState
import promocode.PromocodeViewModel
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Entering a promo code as the promo screens open it, from App's Koin graph: PromocodeNavigator puts
 * the entry screen in the screen container, the typed code is sent normalised and the server's bonus
 * is shown; the same code a second time is refused and the screen stays on the entry.
 */
@RunWith(RobolectricTestRunner::class)
class PromocodeEntryTest {

    private val phone = "+79005551133"
    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn(phone)

    /** Opens the entry screen with [code] typed and sends it; gives the screen's view model. */
    private fun enter(activity: FragmentActivity, code: String): PromocodeViewModel {
        GlobalContext.get().get<PromocodeNavigator>().showPromocodeScreen(activity.supportFragmentManager, PromocodeArgument(null))
        until("the promo code screen") { activity.supportFragmentManager.fragments.any { it is PromocodeContainerFragment && it.isResumed } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<PromocodeContainerFragment>().single()
        val viewModel = PromocodeContainerFragment::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(screen).let { (it as Lazy<*>).value as PromocodeViewModel }
        viewModel.onEvent(PromocodeEvent.SetPromoCodeText(code))
        viewModel.onEvent(PromocodeEvent.SubmitPromoCode)
        return viewModel
    }

    @Test
    fun aCodeIsAppliedOnceAndRefusedTheSecondTime() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val account = GatewayStubServer.state.account(phone)

        val first = enter(activity, " spring24 ")
        until("the applied code") { first.uiState.value.resultType == PromocodeState.ResultType.SUCCESS }
        assertEquals(listOf("SPRING24"), account.promoCodes)
        assertTrue(first.uiState.value.bonus, first.uiState.value.bonus.startsWith("100"))

        activity.supportFragmentManager.popBackStackImmediate()
        val second = enter(activity, "SPRING24")
        until("the refusal") { second.uiState.value.isError }
        assertEquals(PromocodeState.ResultType.PROMOCODE_ENTERING, second.uiState.value.resultType)
        assertEquals(100.0, account.bonuses, 0.001)
    }
}
