/*
 * Robolectric test of the welcome screen's continue flow, driven through its view model. The
 * location permission is granted and GPS starts off. Continue must raise the GPS prompt. The
 * prompt's turn-on event must start the location-settings activity and hide the prompt. After GPS
 * is switched on, a second continue must resume the phone-entry fragment.
 */
package app.auth

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import testsupport.StandInServer
import testsupport.until
import testsupport.untilFound

/**
 * Welcome from the app's start (a signed-out user): its continue button asks for the location permission and, with
 * GPS off, shows the GPS prompt, whose turn-on button opens the location settings; with GPS on, continue goes on to
 * the phone screen.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeGpsStartTest {

    @get:Rule
    val server = StandInServer()

    @Test
    fun continueWithGpsOffPromptsAndOpensTheLocationSettings() {
        // Prints exceptions from any thread with the thread's name, so a failure in a background
        // thread still shows in the test output.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        val app = RuntimeEnvironment.getApplication()
        // Granted before start, so the flow reaches the GPS check rather than a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)

        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        val step = Duration.ofMillis(20)
        val fragments = activity.supportFragmentManager
        val welcome = untilFound("welcome", { fragments.fragments }, step) {
            fragments.fragments.firstOrNull { it is WelcomeContainerFragment && it.isResumed }
        }
        // Obtains the welcome fragment's own LoginViewModel through Koin, so events sent here
        // change the state the screen shows.
        val viewModel = welcome.getViewModel<LoginViewModel>()

        viewModel.handleEvent(WelcomeEvent.ContinueClicked)
        until("the GPS prompt", step = step) { viewModel.uiState.value.showGpsDialog }
        // Stands for the prompt's turn-on button.
        viewModel.handleEvent(WelcomeEvent.GpsEnabledByDialog)
        // nextStartedActivity returns and removes the next intent the activity started; it is null
        // until one is started, which is why this is polled.
        val settings = untilFound("the location settings", step = step) { shadowOf(activity).nextStartedActivity }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.action)
        assertTrue(!viewModel.uiState.value.showGpsDialog)

        // GPS turned on there, continue goes on to the phone screen.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The permission is still granted and GPS is now on, so this continue must lead to the
        // phone screen instead of the prompt.
        viewModel.handleEvent(WelcomeEvent.ContinueClicked)
        until("the phone screen", { fragments.fragments }, step) { fragments.fragments.any { it is EnterPhoneContainerFragment && it.isResumed } }
    }
}
