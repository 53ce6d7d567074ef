/*
 * Runs the round trip from the profile to the verification screen and back in a bare
 * FragmentActivity. The profile router shows the profile, and the test waits for its loaded state.
 * It then sends the MAX row's event and checks the restriction screen's state type. Finally it
 * sends the skip event and waits until the profile is resumed again with no restriction screen
 * left.
 */
package verification3

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.profile.routing.ProfileRouter
import app.profile4.ProfileEvent
import app.profile4.ProfileState
import app.profile4.ProfileViewModel
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment
import ru.altavan.feature_verification.impl.presentation.VerificationRestrictionFragment
import testsupport.SignedIn
import testsupport.until

/**
 * The "verification required" screen as the profile opens it: the profile's MAX row opens it for MAX (its connect
 * offer), and skipping closes it back to the profile.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileVerificationTest {

    /**
     * The session is saved before the test body runs, so the profile loads as a signed-in user's.
     */
    @get:Rule
    val signedIn = SignedIn("+79005551341")

    @Test
    fun theProfilesMaxRowOpensTheVerificationScreenWhoseSkipReturnsToTheProfile() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // can commit.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<ProfileRouter>().showProfile(fragments)
        // On a timeout, the fragment list is printed with the failure.
        until("the profile", { fragments.fragments }) { fragments.fragments.any { it is ProfileContainerFragment && it.isResumed } }
        // single() fails if a second profile fragment is present.
        val profile = fragments.fragments.filterIsInstance<ProfileContainerFragment>().single().getViewModel<ProfileViewModel>()
        until("the profile's data") { profile.uiState.value.status == ProfileState.LoadStatus.CONTENT }

        // The MAX event is sent only after the profile reports CONTENT.
        profile.onEvent(ProfileEvent.MaxConnectionClicked)
        until("the verification screen", { fragments.fragments }) { fragments.fragments.any { it is VerificationRestrictionFragment && it.isResumed } }
        val screen = fragments.fragments.filterIsInstance<VerificationRestrictionFragment>().single().getViewModel<RestrictionViewModel>()
        // This is the same state that a Max argument with no restriction reason gives in
        // VerificationRestrictionTest.
        assertEquals(RestrictionState.UnverifiedState(ItemizedRestrictionState.ConnectMaxRestrictionState), screen.uiState.value.type)

        screen.handleEvent(ScreenEvent.SkipClick)
        // The restriction fragment must be gone, not just paused, and the profile must be resumed
        // again.
        until("the profile again", { fragments.fragments }) {
            fragments.fragments.none { it is VerificationRestrictionFragment } && fragments.fragments.any { it is ProfileContainerFragment && it.isResumed }
        }
    }
}
