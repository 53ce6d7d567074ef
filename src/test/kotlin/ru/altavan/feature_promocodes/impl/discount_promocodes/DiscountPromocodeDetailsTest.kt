/*
 * Drives the discount code path end to end under Robolectric on a bare FragmentActivity. The code
 * is applied through the signed-in user's API call, and the promo screen is opened through the
 * navigator taken from Koin. Each screen's view model is reached by reflection, so events go
 * straight to the view models and not through views. Every result is awaited by polling, at the 20
 * ms step, either the fragment manager, the UI state or the clipboard.
 */
package ru.altavan.feature_promocodes.impl.discount_promocodes

import android.content.ClipboardManager
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import belvano.BelvaNoEvent
import belvano.BelvaNoViewModel
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: a discount promo code's details (BelvaNo). A code applied on the server is listed on the promo and referral
 * screen (PromocodeNavigator from App's Koin); its row opens DiscountPromocodeDetailsBottomSheet with the code's rides
 * and no warning (opened from the promo screen), whose copy button puts the code on the clipboard.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountPromocodeDetailsTest {

    @get:Rule
    val signedIn = SignedIn("+79005557788")

    /**
     * Polling interval handed to every until and untilFound call in the test.
     */
    private val step = Duration.ofMillis(20)

    /**
     * Reads the backing field that Kotlin gives a delegated property named viewModel, unwraps the
     * Lazy and returns its value, creating the view model if nothing has asked for it yet. The
     * cast to T is unchecked, so a wrong type fails only where the result is used.
     */
    private fun <T> Fragment.model(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theCodesRowOpensItsDetailsWhoseButtonCopiesTheCode() {
        // The code is applied before the promo screen opens, so it is already on the server when
        // the screen loads its codes.
        signedIn.user.call("POST", "api/v1/profile/promocode", """{"promoCode":"RIDE15"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // Pausing Robolectric's choreographer makes frame callbacks wait for the main looper's
        // clock to move instead of running at once.
        ShadowChoreographer.setPaused(true)
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<PromocodeNavigator>().showWithMode(fragments, PromocodeShowMode.DEFAULT)
        // Polls until the newest fragment is the promo screen; lastOrNull gives null, and so
        // polling goes on, while the manager is empty or another fragment is on top.
        val promo = untilFound("the promo screen", step = step) { fragments.fragments.lastOrNull() as? PromoAndReferralFragment }
            .model<PromoAndReferralViewModel>()
        until("the discount code", { promo.uiState.value }, step) { promo.uiState.value.evtaTec.isNotEmpty() }
        // single() throws unless exactly one discount code is listed, which ties the state to the
        // one code posted above.
        promo.onEvent(PromocodeEvent.OnPromocodeClicked(promo.uiState.value.evtaTec.single()))

        // The block gives null until exactly one details sheet exists and is resumed, so its view
        // model is read only once the sheet is fully shown.
        val details = untilFound("the code's details", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<DiscountPromocodeDetailsBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }.model<BelvaNoViewModel>()
        // The !! fails the test at once if the state holds no code view.
        val code = details.uiState.value.belvaNoView!!
        // Expected values are what the server answers for RIDE15: 15 percent off for 5 rides, with
        // the ride count compared as a string.
        assertEquals(listOf("RIDE15", "15", "5"), listOf(code.promoCode, code.discountPercentage, code.amountRides.toString()))
        assertNull(details.uiState.value.warningType)

        details.onEvent(BelvaNoEvent.OnCopyPromoClicked)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is polled for, not read once, so it may land after onEvent returns; only the
        // first clip item's text is compared.
        until("the copied code", step = step) { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == "RIDE15" }
    }
}
