package testsupport

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.push.handler.MainScreenFeature
import configuration.api.FlagrSettings
import fragmentcallbacks.EventListener
import fragmentcallbacks.FragmentListener
import mainscreen.MainScreenViewModel
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import ru.altavan.feature_splash.impl.presentation.SplashContainerFragment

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

/**
 * The app from its start (SingleActivity, location granted) past the splash to the main screen, as the splash's
 * ShowMapScreen opens it; a link can then reach the running app as a new intent.
 */
fun openRunningApp(step: Duration): ActivityController<SingleActivity> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    val controller = Robolectric.buildActivity(SingleActivity::class.java).setup()
    ShadowChoreographer.setPaused(true)
    val fragments = controller.get().supportFragmentManager
    until("the splash's end", { fragments.fragments }, step) { fragments.fragments.run { isNotEmpty() && none { it is SplashContainerFragment } } }
    GlobalContext.get().get<FragmentListener>().onFragmentReady(fragments)
    untilFound("the main screen", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is MainScreenFragment && it.isResumed } }
    return controller
}

/**
 * Taps the running ride panel's end button on [main] and gives the panel's view model; the tap waits out the app's
 * ClickDebouncer, which drops a tap within a second of the one before.
 */
fun tapRideEnd(main: Fragment, step: Duration): MainScreenViewModel {
    val rides = untilFound("the ride's panel", step = step) {
        main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<MainScreenViewModel>().singleOrNull()
    }
    tapTagged(main.requireActivity().window.decorView, "ActiveRideCompleteButton", step)
    return rides
}

/** Taps the node tagged [tag] under [root] (or its clickable parent) once shown, a second after the tap before. */
fun tapTagged(root: View, tag: String, step: Duration) {
    untilFound(tag, { texts(root) }, step) { tagged(root, tag) }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    generateSequence(tagged(root, tag)) { it.parent }.first { SemanticsActions.OnClick in it.config }
        .config[SemanticsActions.OnClick].action!!.invoke()
}
