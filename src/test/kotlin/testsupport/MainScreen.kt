package testsupport

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.push.handler.MainScreenFeature
import configuration.api.FlagrSettings
import fragmentcallbacks.EventListener
import fragmentcallbacks.FragmentListener
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment

/**
 * The main screen over a bare activity whose sheet container the app's settings name, as the app's fragment listener
 * opens it, once its callbacks are set; the choreographer is paused (the map animates), so waits take a [step].
 */
fun openMainScreen(step: Duration): Pair<FragmentActivity, MainScreenFragment> {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
    ShadowChoreographer.setPaused(true)
    val fragments = activity.supportFragmentManager
    GlobalContext.get().get<FragmentListener>().onFragmentReady(fragments)
    val main = untilFound("the main screen", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<MainScreenFragment>().singleOrNull()?.takeIf { it.isResumed } }
    val screen = GlobalContext.get().get<EventListener>()
    val listener = MainScreenFeature::class.java.getDeclaredField("actionListener").apply { isAccessible = true }
    until("the main screen's callbacks", step = step) { listener.get(screen) != null }
    return activity to main
}
