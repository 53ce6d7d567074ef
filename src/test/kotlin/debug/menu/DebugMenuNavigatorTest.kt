package debug.menu

import android.os.Looper
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import fragmentmanager.callbacks.FragmentManagerCallbacks
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_debug_menu.impl.presentation.DebugMenuFragment
import ru.altavan.feature_debug_menu.impl.presentation.design_system.typography.TypographyFragment

/**
 * The debug menu that the welcome screen's hidden gesture opens: the navigator comes from the app's
 * own Koin modules (TransportModule), shows the debug menu, and a design-system row's route shows
 * its screen in the same container.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuNavigatorTest {

    @Test
    fun welcomeOpensTheDebugMenuAndItsDesignSystemScreens() {
        val uncaught = AtomicReference<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (thread == Looper.getMainLooper().thread) uncaught.compareAndSet(null, e)
        }
        val koin = GlobalContext.get()
        val navigator = koin.get<FragmentManagerCallbacks>()
        assertTrue(navigator is DebugMenuNavigator)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = koin.get<FlagrSettings>().percentage
        activity.setContentView(FrameLayout(activity).apply { id = container })
        val fragments = activity.supportFragmentManager

        // WelcomeEffect.Renew: the welcome screen's route to the debug menu.
        navigator.onPostPause(fragments)
        shadowOf(Looper.getMainLooper()).idle()
        uncaught.get()?.let { throw it }
        assertEquals(DebugMenuFragment::class.java, fragments.findFragmentById(container)?.javaClass)

        // A design-system row (DebugMenuEffect.Confirm) opens the typography screen on top.
        navigator.onConfirm(fragments)
        shadowOf(Looper.getMainLooper()).idle()
        uncaught.get()?.let { throw it }
        val shown = fragments.findFragmentById(container)
        assertEquals(TypographyFragment::class.java, shown?.javaClass)
        assertTrue(shown?.view is ComposeView)
        assertEquals(2, fragments.backStackEntryCount)

        // Dismiss (back) closes the screen on top.
        navigator.onDismiss(fragments)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DebugMenuFragment::class.java, fragments.findFragmentById(container)?.javaClass)
    }
}
