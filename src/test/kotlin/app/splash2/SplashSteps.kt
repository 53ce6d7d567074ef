package app.splash2

import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_splash.impl.presentation.SplashContainerFragment
import ru.altavan.feature_update.impl.presentation.UpdateFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.untilFound

/** Starts the app (SingleActivity) with the choreographer paused and returns it with its splash, moving the main clock on by [step] each turn. */
internal fun startSplash(step: Duration): Pair<SingleActivity, SplashContainerFragment> {
    val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
    ShadowChoreographer.setPaused(true)
    val fragments = activity.supportFragmentManager
    return activity to untilFound("the splash", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<SplashContainerFragment>().firstOrNull() }
}

/**
 * [startSplash] with the flag service's `min_app_version` at [minVersion] (this build is 880; 901 is out, offered at
 * once); returns the app with the update screen that the splash opens.
 */
internal fun openUpdateScreen(minVersion: Int, step: Duration): Pair<SingleActivity, UpdateFragment> {
    GatewayStubServer.state.flags["min_app_version"] =
        mapOf("minVersionAndroid" to minVersion, "actualVersionAndroid" to 901, "softUpdatePeriodMs" to 0, "isSoftUpdateAvailable" to true)
    val activity = startSplash(step).first
    val fragments = activity.supportFragmentManager
    return activity to untilFound("the update screen", { fragments.fragments }, step) {
        fragments.fragments.filterIsInstance<UpdateFragment>().firstOrNull { it.isResumed }
    }
}
