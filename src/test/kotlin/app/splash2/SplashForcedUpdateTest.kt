package app.splash2

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources2.ResourceIds
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import testsupport.StandInServer
import testsupport.semantics
import testsupport.texts
import testsupport.untilFound

/**
 * The splash's forced update, from the app's start: with this version (880) below the least supported one (the flag
 * service's `min_app_version`), the splash opens the update screen, which has no later button, keeps the back button
 * from leaving it and sends the user to the store.
 */
@RunWith(RobolectricTestRunner::class)
class SplashForcedUpdateTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    @Test
    fun aForcedUpdateBlocksTheWayOnAndOpensTheStore() {
        val step = Duration.ofMillis(20)
        val (activity, update) = openUpdateScreen(minVersion = 900, step)
        val fragments = activity.supportFragmentManager
        val store = activity.getString(ResourceIds.openStoreButton)
        val button = untilFound("the store button", { texts(update.requireView()) }, step) {
            semantics(update.requireView()).firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == store } }
        }
        assertFalse("a forced update offers no later button", texts(update.requireView()).contains(activity.getString(ResourceIds.dismissUpdateButton)))

        // Back does not leave it, and the splash goes on nowhere (its least showing time is 1.1 s).
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(update.isResumed)
        assertTrue(fragments.fragments.none { it is WelcomeContainerFragment })

        generateSequence(button) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        val opened = untilFound("the store", step = step) { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString.orEmpty(), opened.data?.scheme in listOf("market", "https", "appmarket"))
    }
}
