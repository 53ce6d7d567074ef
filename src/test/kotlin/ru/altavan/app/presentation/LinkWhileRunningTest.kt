package ru.altavan.app.presentation

import android.content.Intent
import android.net.Uri
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.untilFound

/** A link that reaches the running app (a new intent, as a tapped push or app link brings it) opens its screen. */
@RunWith(RobolectricTestRunner::class)
class LinkWhileRunningTest {

    @get:Rule
    val signedIn = SignedIn("+79005551602")

    @Test
    fun aLinkToTheRunningAppOpensItsScreen() {
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/profile"))).resume()
        untilFound("the profile", { fragments.fragments }, step) { fragments.fragments.firstOrNull { it is ProfileContainerFragment } }
    }
}
