package ru.altavan.app.presentation

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import fragmentcallbacks.FragmentListener
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_splash.impl.presentation.SplashContainerFragment
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/** A link that reaches the running app (a new intent, as a tapped push or app link brings it) opens its screen. */
@RunWith(RobolectricTestRunner::class)
class LinkWhileRunningTest {

    @get:Rule
    val signedIn = SignedIn("+79005551602")

    @Test
    fun aLinkToTheRunningAppOpensItsScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val step = Duration.ofMillis(20)
        val controller = Robolectric.buildActivity(SingleActivity::class.java).setup()
        ShadowChoreographer.setPaused(true)
        val fragments = controller.get().supportFragmentManager
        // Past the splash, the main screen as the splash's ShowMapScreen opens it.
        until("the splash's end", { fragments.fragments }, step) { fragments.fragments.run { isNotEmpty() && none { it is SplashContainerFragment } } }
        GlobalContext.get().get<FragmentListener>().onFragmentReady(fragments)
        untilFound("the main screen", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is MainScreenFragment && it.isResumed } }

        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/profile"))).resume()
        untilFound("the profile", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is ProfileContainerFragment } }
    }
}
