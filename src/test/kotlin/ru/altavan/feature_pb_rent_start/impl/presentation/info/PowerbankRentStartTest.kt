/*
 * Checks three actions on one rent start opened by a station link, with a card and the code
 * CHARGE20 added to the account beforehand. Most taps go through Compose semantics: nodes are
 * found by toggleable state, text or test tag, and their OnClick action is invoked. The add button
 * is the exception and gets a real down/up touch from touch. resumed waits for a resumed fragment
 * of a given type, so each navigation is checked by the screen it lands on. popBackStack returns
 * from the Plus landing so the same rent start can be searched again.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.promocodes.PromoCodeRepository
import app.promocodes.PromoType
import app.resources2.ResourceIds
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.app.R
import ru.altavan.feature_promocodes.impl.promocode.PromocodeContainerFragment
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PlusPromotionContainerFragment
import testsupport.SignedIn
import testsupport.offMain
import testsupport.openRunningApp
import testsupport.semantics
import testsupport.tagged
import testsupport.until
import ui.widgets.buttons.ButtonState2
import testsupport.untilFound
import wallet.modelOf

/**
 * Job: a power bank rent start's offer and discount codes. A station's link opens its rent start for a rider with a
 * card and a power bank code; under the tariff that Plus discounts, the offer opens the Plus landing, choosing the
 * code sets it for power bank rents, and the add button opens the code entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class PowerbankRentStartTest {

    @get:Rule
    val signedIn = SignedIn("+79005551441")

    private val step = Duration.ofMillis(20)

    @Test
    fun theRentStartOffersPlusAndTheRidersCode() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        // The code is added through the profile API before the app starts, so the rent start's
        // code list can include it.
        signedIn.user.call("POST", "api/v1/profile/promocode", """{"promoCode":"CHARGE20"}""")
        val app = RuntimeEnvironment.getApplication()
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://${app.getString(R.string.app_host2)}/p/PB0001"))).resume()
        val rentStart = fragments.resumed<SollaTraInfoFragmentContainer>("the rent start")
        val rent = modelOf<SollaTraInfoViewModel>(rentStart)
        until("the offer and the codes", { rent.container.stateFlow.value }, step) {
            // promocodes != null means the list has loaded, even if it is empty; PlusAvailable is
            // the status under which the offer is looked for.
            rent.container.stateFlow.value.run { subscriptionStatus == SollaTraState.SubscriptionStatus.PlusAvailable && promocodes != null }
        }
        // No location fix comes (none is simulated): the take button returns for another try.
        rent.handleEvent(InfoEvent.OnTakeClicked)
        until("the take button back", { rent.container.stateFlow.value.buttonState }, step) { rent.container.stateFlow.value.buttonState == ButtonState2.DEFAULT }
        val root = rentStart.requireView()

        // The first node carrying a ToggleableState is taken as the code's switch; the wait
        // retries while the tree is still composing.
        val code = untilFound("the code's switch", { semantics(root).size }, step) {
            semantics(root).firstOrNull { SemanticsProperties.ToggleableState in it.config }
        }
        // The !! fails the test if OnClick is present with no action.
        code.config[SemanticsActions.OnClick].action!!.invoke()
        until("the code chosen", { rent.container.stateFlow.value.selectedPromocode }, step) { rent.container.stateFlow.value.selectedPromocode == "CHARGE20" }
        // offMain runs the repository read away from the main thread. The chosen code must be
        // stored for PromoType.Pb, not only held in the screen state.
        assertEquals("CHARGE20", offMain { GlobalContext.get().get<PromoCodeRepository>().getTypeDescription(PromoType.Pb) })

        // The text is formatted from the same resource with 50 and "min", so only that exact
        // string matches.
        val offer = app.getString(ResourceIds.additionalSalesDiscount, 50, "min")
        val offerText = untilFound("the Plus offer", { semantics(root).size }, step) {
            semantics(root).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == offer } }
        }
        // The text node itself may not be clickable. The walk up the parents takes the first node
        // with OnClick, and first throws if none has one.
        generateSequence(offerText) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        fragments.resumed<PlusPromotionContainerFragment>("the Plus landing")
        // Popping the Plus landing returns to the rent start; the wait below checks that it is
        // resumed again.
        fragments.popBackStack()
        fragments.resumed<SollaTraInfoFragmentContainer>("the rent start again")

        // The view is read again after the return, in case it was recreated while on the back
        // stack.
        val again = rentStart.requireView()
        // The add button is found by its test tag and tapped with touch events.
        touch(again, untilFound("the add button", { semantics(again).size }, step) { tagged(again, "PbTariffAddPromoButton") })
        fragments.resumed<PromocodeContainerFragment>("the code entry")
    }

    /**
     * Waits at this class's step for the first resumed fragment of type T; what names the wait in
     * its failure.
     */
    private inline fun <reified T : Fragment> FragmentManager.resumed(what: String): T =
        untilFound(what, { fragments }, step) { fragments.filterIsInstance<T>().firstOrNull { it.isResumed } }

    /** A finger's tap on [node] in [view] (the add button answers touches, not a semantics click). */
    private fun touch(view: View, node: SemanticsNode) {
        // The tap lands at the centre of the node's bounds in root coordinates, which are passed
        // to view unchanged.
        val (x, y) = node.boundsInRoot.center.run { x to y }
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Both events share one down time. The looper advances 50 ms between them and the up is
        // stamped 50 ms later, so the pair reads as a short press.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
