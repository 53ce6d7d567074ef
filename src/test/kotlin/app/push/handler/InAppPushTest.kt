package app.push.handler

import app.messaging.MessageChannel
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import promocode.PromocodeViewModel
import ru.altavan.feature_promocodes.impl.promocode.PromocodeContainerFragment
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound

/**
 * A promo code push (type PROMOCODE-APPLINK) received while the main screen is open, handed to the app's message
 * channel as SingleActivity hands it on: the main screen opens the promo code screen with the push's code.
 */
@RunWith(RobolectricTestRunner::class)
class InAppPushTest {

    @get:Rule
    val signedIn = SignedIn("+79005551863")

    @Test
    fun aPromoCodePushOpensThePromoCodeScreenWithItsCode() {
        val step = Duration.ofMillis(20)
        val fragments = openMainScreen(step).first.supportFragmentManager
        GlobalContext.get().get<MessageChannel>().send("""{"u":"{\"type\":\"PROMOCODE-APPLINK\",\"promoCode\":\"SPRING\"}"}""")
        val screen = untilFound("the promo code screen", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<PromocodeContainerFragment>().firstOrNull { it.isResumed }
        }
        val viewModel = (PromocodeContainerFragment::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(screen) as Lazy<*>).value as PromocodeViewModel
        until("the push's code", { viewModel.uiState.value.promoCode }, step) { viewModel.uiState.value.promoCode == "SPRING" }
    }
}
