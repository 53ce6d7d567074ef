package ru.altavan.feature_promocodes.impl.promo_landing

import app.messaging.MessageChannel
import app.promo2.PromoEvent
import app.promo2.PromoLandingViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound

/**
 * A promo push (type PROMOCODE) received while the main screen is open, handed to the app's message channel as SingleActivity
 * hands it on: the main screen opens the promo landing with the code, whose button applies it at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PromoLandingPushTest {

    @get:Rule
    val signedIn = SignedIn("+79005551166")

    @Test
    fun aPromoPushOpensTheLandingWhoseButtonAppliesTheCode() {
        val step = Duration.ofMillis(20)
        val activity = openMainScreen(step).first
        GlobalContext.get().get<MessageChannel>()
            .send("""{"u":"{\"type\":\"PROMOCODE\",\"title\":\"Spring\",\"promoCode\":\"spring10\"}"}""")
        val landing = untilFound("the promo landing", { activity.supportFragmentManager.fragments }, step) {
            activity.supportFragmentManager.fragments.filterIsInstance<PromoLandingFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val model = (PromoLandingFragment::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(landing) as Lazy<*>).value as PromoLandingViewModel
        assertEquals("SPRING10", model.uiState.value.promoLandingDomain.promoCode)

        model.onEvent(PromoEvent.OnPromoButtonClicked)
        val account = GatewayStubServer.state.account("+79005551166")
        until("the code applied", { account.promoCodes }, step) { account.promoCodes.isNotEmpty() }
        assertEquals(listOf("SPRING10"), account.promoCodes)
        assertEquals(100.0, account.bonuses, 0.0)
    }
}
