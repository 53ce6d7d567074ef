package ru.altavan.feature_promocodes.impl.promo_and_referral

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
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
import promo.referral.PromoAndReferralViewModel
import testsupport.SignedIn
import testsupport.until

/**
 * The user's discount promo codes as the app shows them: two codes applied on the server (a ride and a power bank
 * discount), PromocodeNavigator from App's Koin opens the promo and referral screen (its promo block drawn by the
 * promo cards' factory), which lists both with their kind of rent.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountPromocodesTest {

    @get:Rule
    val signedIn = SignedIn("+79005557744")

    @Test
    fun thePromoScreenListsTheUsersDiscountCodes() {
        listOf("RIDE15", "CHARGE20").forEach { signedIn.user.call("POST", "api/v1/profile/promocode", """{"promoCode":"$it"}""") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        ShadowChoreographer.setPaused(true)

        GlobalContext.get().get<PromocodeNavigator>().showWithMode(activity.supportFragmentManager, PromocodeShowMode.DEFAULT)
        val screen = until("the screen") { activity.supportFragmentManager.fragments.lastOrNull() is PromoAndReferralFragment }
            .let { activity.supportFragmentManager.fragments.last() }
        val viewModel = (screen.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(screen) as Lazy<*>).value
            as PromoAndReferralViewModel
        until("the discount codes", { viewModel.uiState.value }, Duration.ofMillis(20)) { viewModel.uiState.value.evtaTec.isNotEmpty() }
        val codes = viewModel.uiState.value.evtaTec
        assertEquals(listOf("RIDE15" to "15", "CHARGE20" to "20"), codes.map { it.promoCode to it.discountPercentage })
        assertEquals(listOf(true to false, false to true), codes.map { it.isTransportPromo to it.isTelsaTia })
    }
}
