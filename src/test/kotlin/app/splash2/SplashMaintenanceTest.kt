package app.splash2

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_help.impl.presentation.HelpBottomSheet
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * Maintenance from the app's start: while the flag service reports maintenance the splash shows its
 * notice, whose help button opens the help sheet; once maintenance is over, its refresh button runs
 * the launch checks again and the app goes on to welcome.
 */
@RunWith(RobolectricTestRunner::class)
class SplashMaintenanceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    @Test
    fun theNoticeOffersHelpAndRefreshesOnceMaintenanceIsOver() {
        GatewayStubServer.state.flags["maintenance_mode"] = mapOf("isEnabled" to true)
        val step = Duration.ofMillis(20)
        val (activity, splash) = startSplash(step)
        val fragments = activity.supportFragmentManager
        fun tap(tag: String) = untilFound("the notice's $tag", step = step) { tagged(splash.requireView(), tag) }
            .let { node -> generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()

        tap("SplashHelpButton")
        until("the help sheet", { fragments.fragments }, step) { fragments.fragments.any { it is HelpBottomSheet } }

        GatewayStubServer.state.flags["maintenance_mode"] = mapOf("isEnabled" to false)
        // The notice takes no refresh for a while after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        tap("SplashRetryButton")
        until("welcome", { fragments.fragments }, step) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
    }
}
