/*
 * Launches SingleActivity and turns the snow-scooter link into a route through the link router,
 * then hands it, with the activity and its fragment manager, to DeeplinkHandler. The test waits
 * for the onboarding sheet to resume, then polls the app data store until hasSeenOnboarding is
 * true. It then finds the sheet's button by its string resource among the Compose semantics nodes,
 * waits for the sheet to settle, clicks, and waits until the sheet has left the fragment manager.
 * The use block closes the scenario at the end, even if a check fails.
 */
package map

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.datastore.AppDataStore
import deeplink.router.DeeplinkHandler
import deeplink3.DeeplinkRouter as PushDeeplinkRouter
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_main_screen.snow_scooter_onboarding.impl.presentation.SnowScooterOnboardingBottomSheet
import testsupport.SignedIn
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the snow-scooter onboarding. Its link (as the app's link router reads it, handed to the DeeplinkHandler that
 * SingleActivity hands routes to) opens the sheet, which marks the onboarding as seen in the app's store; its button
 * closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SnowScooterOnboardingTest {

    @get:Rule
    val signedIn = SignedIn("+79005551431")

    private val step = Duration.ofMillis(20)

    @Test
    fun theLinkOpensTheOnboardingWhichIsStoredAsSeenAndClosesOnItsButton() {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            ShadowChoreographer.setPaused(true)
            lateinit var activity: FragmentActivity
            // onActivity runs its block before returning, so the lateinit is set before the next
            // line reads it.
            scenario.onActivity { activity = it }
            // The !! fails the test if the router cannot resolve the link.
            val route = GlobalContext.get().get<PushDeeplinkRouter>().resolve(Uri.parse("altavan://open/snow_scooter"))!!
            // handleDeeplink is a suspend function, so it is run to completion here before the
            // test looks for the sheet.
            runBlocking { GlobalContext.get().get<DeeplinkHandler>().handleDeeplink(route, activity, activity.supportFragmentManager) }
            val fragments = activity.supportFragmentManager
            val sheet = untilFound("the onboarding", { fragments.fragments }, step) {
                fragments.fragments.filterIsInstance<SnowScooterOnboardingBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
            }
            val store = GlobalContext.get().get<AppDataStore>()
            // Each poll starts a fresh read on IO and idles the main looper until it finishes, so
            // the store's work can complete while the test thread waits. Its Boolean is the
            // condition for the wait.
            until("the onboarding stored as seen", step = step) {
                val seen = CoroutineScope(Dispatchers.IO).async { store.hasSeenOnboarding() }
                while (!seen.isCompleted) shadowOf(Looper.getMainLooper()).idle()
                runBlocking { seen.await() }
            }
            // The button is matched by the exact text of this string resource, so rewording the
            // label still finds it.
            val label = activity.getString(ru.altavan.app.R.string.on_boarding_snow_scooter_button)
            val button = untilFound("the onboarding's button", { texts(sheet.requireView()) }, step) {
                semantics(sheet.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows(label) }
            }
            // The click waits until the bottom container is shown with translationY 0, which means
            // the sheet has finished sliding in.
            until("the onboarding shown", { sheet.view }, step) {
                sheet.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
            }
            button.config[SemanticsActions.OnClick].action!!.invoke()
            until("the onboarding closed", { fragments.fragments }, step) { fragments.fragments.none { it is SnowScooterOnboardingBottomSheet } }
        }
    }

    /**
     * Matches the node's own Text entries exactly, then searches its children recursively.
     */
    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }
}
