package ru.altavan.feature_card_select.impl.presentation

import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.until
import testsupport.untilFound
import wallet.openTopUp
import wallet.step

/**
 * Job: choosing the default card and deleting a card in the card choice, as the app opens it: the wallet's top-up
 * screen opens the method choice (CardSelectBottomSheet) over the user's two cards on the stand-in server. Tapping
 * the second card's row makes it the default at the stand-in and the sheet marks it; swiping the first card's row
 * open and tapping its delete button deletes it at the stand-in and from the list.
 */
@RunWith(RobolectricTestRunner::class)
class CardSelectTest {

    private val phone = "+79004445566"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aTappedCardBecomesTheDefaultAndASwipedOneIsDeleted() {
        repeat(2) { signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"card-$it"}""") }
        val account = GatewayStubServer.state.account(phone)
        val (first, second) = account.cards.map { it.id }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (_, topUp) = openTopUp(activity)
        until("the user's card", { topUp.uiState.value }, step) { topUp.uiState.value.defaultCard !is CardViewData.NoCardViewData }

        topUp.onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
        val sheet = untilFound("the method choice", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val choice = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(sheet).let { (it as Lazy<*>).value as CardSelectViewModel }
        // Each card row shows the brand's label (the placeholder string of visaCard), so rows are told apart by their tags.
        fun rows() = semantics(sheet.requireView()).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
            .filter { it.startsWith("CardSelectCardItem") && !it.contains("Delete") }
        fun marked() = choice.uiState.value.let { s -> s.bindCards.filter { s.defaultCard == it && s.selectedReplenishmentAps == null }.map { it.id } }
        until("both cards listed", { rows() }, step) { rows() == listOf("CardSelectCardItem0", "CardSelectCardItem1") }
        assertEquals(listOf(first, second), choice.uiState.value.bindCards.map { it.id })

        node(sheet.requireView(), "CardSelectCardItem1").config[SemanticsActions.OnClick].action!!.invoke()
        until("the second card the default", { account.cards.map { it.id to it.isDefault } }, step) { account.defaultCard?.id == second }
        until("the sheet marking it", { marked() }, step) { marked() == listOf(second) }

        swipeLeft(sheet.requireView(), node(sheet.requireView(), "CardSelectCardItem0"))
        node(sheet.requireView(), "CardSelectCardItemDeleteButton0").config[SemanticsActions.OnClick].action!!.invoke()
        until("the first card deleted", { account.cards.map { it.id } }, step) { account.cards.map { it.id } == listOf(second) }
        until("the list without it", { rows() }, step) { rows() == listOf("CardSelectCardItem0") && choice.uiState.value.bindCards.map { it.id } == listOf(second) }
        assertEquals(listOf(second), marked())
    }

    private fun node(view: View, tag: String): SemanticsNode = untilFound(tag, step = step) {
        semantics(view).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    /** A finger drags [row] 200 dp to the left, as the rider swipes it open. */
    private fun swipeLeft(view: View, row: SemanticsNode) {
        fun roots(v: View): List<View> = if (v is RootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        val root = roots(view).first { r -> semantics(r).any { it.id == row.id } }
        val (x, y) = row.boundsInRoot.right - 10f to row.boundsInRoot.center.y
        val distance = 200 * view.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float, t: Long) = MotionEvent.obtain(down, down + t, action, at, y, 0).also {
            it.source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(it)
            it.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_DOWN, x, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, x - distance * it / 10, it * 16L) }
        send(MotionEvent.ACTION_UP, x - distance, 176)
        // The row's bounds are read live: open, its right edge has moved a swipe threshold (100 dp) or more to the left.
        until("the row swiped open", { row.boundsInRoot }, step) { row.boundsInRoot.right <= x + 10f - 100 * view.resources.displayMetrics.density }
    }
}
