/*
 * Renders the provider's screen in the Verification state with syncing on, finds the node showing
 * the in-progress label, clicks the nearest clickable node at or above it, and checks which
 * actions reached the view's callback. The callback appends every action to a list, and the test
 * first waits on that list and then compares it.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.browser.cyvirio.BrowserCyviRioState
import app.browser.cyvirio.CyviRioConnectionState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * The identity provider's verification screen while the provider still syncs: its in-progress button sends the
 * already-verified action, which takes the screen to the verification in progress.
 */
@RunWith(RobolectricTestRunner::class)
class PridaViaInProgressButtonTest {

    @Test
    fun aSyncingVerificationsInProgressButtonSendsTheAlreadyVerifiedAction() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<BrowserCyviRioAction>()
        // The trailing lambda is the view's action callback, so each action the screen emits lands
        // in events in the order it was sent.
        activity.setContent { BrowserCyviRioView(BrowserCyviRioState(CyviRioConnectionState.Verification, isCyviRioSyncing = true)) { events += it } }
        val label = activity.getString(app.resources.R.string.verification_verification_in_progress_blue)
        val text = untilFound("the in-progress button") {
            // A node matches when any of its Text values equals the resource label exactly; nodes
            // without Text give an empty list and never match.
            semantics(activity.window.decorView).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        }
        // The text node may carry no click action itself, so the walk climbs parents to the first
        // node with OnClick and invokes it; a null action throws.
        generateSequence(text) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // Waits at most 500 ms for the click to reach the callback and shows events if it times
        // out.
        until("the button's action", { events }, Duration.ofMillis(500)) { events.isNotEmpty() }
        // Exactly one OnAlreadyVerifiedClick must arrive; any extra action fails the equality.
        assertEquals(listOf(BrowserCyviRioAction.OnAlreadyVerifiedClick), events)
    }
}
