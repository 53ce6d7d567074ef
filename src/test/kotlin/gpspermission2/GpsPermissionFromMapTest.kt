/*
 * Opens the running app signed in, turns the GPS provider off through the LocationManager shadow
 * and cycles pause and resume, then finds MapViewModel in the resumed MainScreenFragment's
 * view-model store and sends OnLocationClicked. It waits for GpsPermissionFragment, drives its
 * presenter with a granted permission check, waits for showGpsDialog, sends RequestPermissionEvent
 * and checks that the next started activity opens the location source settings.
 */
package gpspermission2

import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import app.map.MapEvent
import app.map.MapViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_gps_permission.impl.presentation.view.GpsPermissionFragment
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.until
import testsupport.untilFound

/**
 * The location prompt as the running app opens it: with GPS turned off while the app was away, the map's location
 * button opens the GPS permission screen (AppViewModel -> GpsPermissionRouter), whose switch-on opens the device's
 * location settings.
 */
@RunWith(RobolectricTestRunner::class)
class GpsPermissionFromMapTest {

    @get:Rule
    val signedIn = SignedIn("+79005551331")

    @Test
    fun theMapsLocationButtonWithGpsOffOpensThePromptAndItsSettings() {
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val activity = controller.get()
        val fragments = activity.supportFragmentManager
        val location = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The provider is turned off before the pause and resume below, so the resumed app reads
        // it as off.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Back in the app, it reads the GPS state again.
        controller.pause().resume()
        val map = untilFound("the map's view model", { fragments.fragments }, step) {
            // singleOrNull gives null while the store holds no MapViewModel or more than one, so
            // untilFound keeps polling.
            fragments.fragments.filterIsInstance<MainScreenFragment>().firstOrNull { it.isResumed }
                ?.let { main -> main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<MapViewModel>().singleOrNull() }
        }
        map.handleEvent(MapEvent.OnLocationClicked)
        val prompt = untilFound("the GPS permission screen", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<GpsPermissionFragment>().singleOrNull()?.takeIf { it.isResumed }
        }

        val presenter = prompt.getViewModel<GpsPermissionPresenter>()
        // Permission is reported granted while the provider stays off, the case in which the
        // switch-on dialog state is expected.
        presenter.handleEvent(GpsPermissionEvent.PermissionChecked(granted = true))
        until("the switch-on dialog", step = step) { presenter.container.stateFlow.value.showGpsDialog }
        presenter.handleEvent(GpsPermissionEvent.RequestPermissionEvent)
        // nextStartedActivity is null until an activity has been started and takes the intent off
        // the shadow's queue; untilFound retries on null.
        val settings = untilFound("the location settings", step = step) { shadowOf(activity).nextStartedActivity }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)
    }
}
