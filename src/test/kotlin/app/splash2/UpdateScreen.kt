package app.splash2

import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_update.impl.presentation.UpdateFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.untilFound

/**
 * Starts the app with the flag service's `min_app_version` at [minVersion] (this build is 880; 901 is out, offered at
 * once) and returns it with the update screen that the splash opens, moving the main clock on by [step] each turn.
 */
internal fun openUpdateScreen(minVersion: Int, step: Duration): Pair<SingleActivity, UpdateFragment> {
    GatewayStubServer.state.flags["min_app_version"] =
        mapOf("minVersionAndroid" to minVersion, "actualVersionAndroid" to 901, "softUpdatePeriodMs" to 0, "isSoftUpdateAvailable" to true)
    val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
    ShadowChoreographer.setPaused(true)
    val fragments = activity.supportFragmentManager
    return activity to untilFound("the update screen", { fragments.fragments }, step) {
        fragments.fragments.filterIsInstance<UpdateFragment>().firstOrNull { it.isResumed }
    }
}
