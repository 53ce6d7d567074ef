/*
 * Drives the location prompt under Robolectric for a signed-in user whose GPS provider is on but
 * whose location permission is not granted. That state first goes to GpsPermissionHandler. The
 * prompt is then shown through LocationPromptPresenter on a bare FragmentActivity that has a
 * screen container and a registered permission launcher. The test polls every 20 ms for the
 * resumed GPS permission screen and clicks its Compose settings button through the semantics tree.
 * It then checks that the started intent opens this package's application details settings.
 */
package gpspermission2

import android.provider.Settings
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.FragmentActivity
import app.location.prompt.LocationPromptPresenter
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.core_location.api.entity.GpsState
import ru.altavan.feature_gps_permission.impl.presentation.view.GpsPermissionFragment
import testsupport.SignedIn
import testsupport.tagged
import testsupport.untilFound

/**
 * The location prompt for a device whose location permission is denied with no reason due (so it cannot be asked
 * again): the app's prompt router opens the GPS permission screen, whose settings button opens the app's own settings.
 */
@RunWith(RobolectricTestRunner::class)
class GpsPermissionTest {

    @get:Rule
    val signedIn = SignedIn("+79005551332")

    @Test
    fun withThePermissionDeniedTheSettingsButtonOpensTheAppsSettings() {
        val step = Duration.ofMillis(20)
        val koin = GlobalContext.get()
        // Provider enabled and permission not granted; the same two values go to both the handler
        // and the presenter.
        val gps = GpsState(isProviderEnabled = true, isPermissionGranted = false)
        // runBlocking returns only once the suspending check has finished, so its outcome is in
        // place before the prompt is shown.
        runBlocking { koin.get<GpsPermissionHandler>().checkGpsPermission(gps.isProviderEnabled, gps.isPermissionGranted) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This is the same container set-up as containerActivity in the lorrodor tests: the root
        // FrameLayout takes its id from FlagrSettings.percentage.
        activity.setContentView(FrameLayout(activity).apply { id = koin.get<FlagrSettings>().percentage })
        // register with a key and no lifecycle owner is allowed on an activity that is already
        // resumed; the callback is empty because the test never answers the permission request.
        val launcher = activity.activityResultRegistry.register("location", ActivityResultContracts.RequestPermission()) {}
        val fragments = activity.supportFragmentManager
        koin.get<LocationPromptPresenter>().showLocationPrompt(activity, fragments, launcher, gps, alwaysFullScreen = false, isToastClicked = false)

        // singleOrNull together with isResumed stays null while the fragment is missing, present
        // twice or not yet resumed, so polling continues until there is exactly one resumed
        // screen.
        val screen = untilFound("the GPS permission screen", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<GpsPermissionFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val button = untilFound("the settings button", step = step) { tagged(screen.requireView(), "SettingsButton") }
        // The tagged node need not hold the click itself, so the walk goes up through its parents
        // to the first one with OnClick and invokes that action directly.
        generateSequence(button) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // nextStartedActivity is null until an intent has been started, and it takes that intent
        // off the shadow's queue.
        val settings = untilFound("the app's settings", step = step) { shadowOf(activity).nextStartedActivity }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent's data is a package: URI, whose scheme-specific part is the package
        // name.
        assertEquals(activity.packageName, settings.data?.schemeSpecificPart)
    }
}
