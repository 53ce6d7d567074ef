package map

import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.FragmentActivity
import app.cyrano.CyraNoView
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.low_season.impl.presentation.fullscreen.view.CyraNoFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * Job: the low-season screen. Nothing in the app places its button (CyraNoView), so the test composes it as a screen
 * would, over the app's Koin graph: its tap opens the full screen (CyraNoFragment).
 */
@RunWith(RobolectricTestRunner::class)
class LowSeasonScreenTest {

    private val step = Duration.ofMillis(20)

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun theButtonOpensTheFullScreen() {
        GatewayStubServer.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContent { CyraNoView(Modifier, activity.supportFragmentManager) }
        val content = activity.window.decorView
        val button = untilFound("the low-season button", step = step) { tagged(content, "CyraNoCloseButton") }
        tap(button)
        until("the low-season screen", step = step) {
            (activity.supportFragmentManager.findFragmentByTag("low_season_tag") as? CyraNoFragment)?.isResumed == true
        }
    }

    /** Taps [node], or the first node under it that takes taps (a button's own clickable). */
    private fun tap(node: SemanticsNode) {
        generateSequence(listOf(node)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten()
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
