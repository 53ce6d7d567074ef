package app.splash2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources2.ResourceIds
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import testsupport.StandInServer
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * The splash's soft update, from the app's start: with a newer version out that this one may still
 * put off (the flag service's `min_app_version`), the splash opens the update screen, whose later
 * button goes back to the splash, which goes on to welcome.
 */
@RunWith(RobolectricTestRunner::class)
class SplashSoftUpdateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    @Test
    fun aSoftUpdatePutOffGoesOnToWelcome() {
        // 901 is out and 800 is the least supported: a soft update.
        val step = Duration.ofMillis(20)
        val (activity, update) = openUpdateScreen(minVersion = 800, step)
        val fragments = activity.supportFragmentManager
        // Only a soft update has the later button.
        val later = activity.getString(ResourceIds.dismissUpdateButton)
        val text = untilFound("the later button", step = step) {
            semantics(update.requireView()).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == later } }
        }
        generateSequence(text) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        until("welcome", { fragments.fragments }, step) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
    }
}
