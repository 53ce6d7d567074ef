package userrating

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import app.profile4.ProfileItem
import app.profile4.ProfileState
import app.profile4.ProfileViewModel
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.texts
import testsupport.until

/**
 * Job: the user's rating badge. With user_rating_config on and a rating that the server has graded, the profile
 * (opened from the side menu's profile row) lists the rating cell (wallet.di.WalletModule's gate and cell), which
 * shows the value with one decimal, the grade and its description.
 */
@RunWith(RobolectricTestRunner::class)
class UserRatingBadgeTest {

    private val phone = "+79005551188"

    @get:Rule
    val signedIn = SignedIn(phone)

    /**
     * Reads the backing field that Kotlin makes for a `by`-delegated property named viewModel and
     * takes the Lazy's value, so the view model is made on first read. It throws if the fragment
     * has no such field.
     */
    private fun <T> Fragment.model(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theProfileShowsTheGradedRating() {
        GatewayStubServer.state.account(phone).rating =
            mapOf("value" to 4.74, "gradeTitle" to "Gold", "gradeDescription" to "Careful rider", "gradeColor" to "#FFC107")
        // Both switches on; this test checks only the profile cell.
        GatewayStubServer.state.flags["user_rating_config"] = mapOf("isEnabled" to true, "isShowMenuBadge" to true)
        runBlocking {
            GlobalContext.get().get<ConfigsUpdater>().updateConfigs()
            // Location granted and on, as the main screen reports it; the menu closes itself otherwise.
            GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The activity's only content is a FrameLayout that carries the id read from
        // FlagrSettings' percentage, set before any sheet or screen is shown.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(fragments)
        // until gives Unit, so the resumed sheet is looked up again; the last one is taken in case
        // more than one is present.
        val menu = until("the menu") { fragments.fragments.filterIsInstance<MenuBottomSheet>().lastOrNull()?.isResumed == true }
            .let { fragments.fragments.filterIsInstance<MenuBottomSheet>().last() }
        // The wait below checks that this event opened the profile.
        menu.model<MenuViewModel>().handleEvent(MenuEvent.Clear)
        until("the profile") { fragments.fragments.filterIsInstance<ProfileContainerFragment>().lastOrNull()?.isResumed == true }
        val screen = fragments.fragments.filterIsInstance<ProfileContainerFragment>().last()
        val profile = screen.model<ProfileViewModel>()
        // CONTENT alone is not enough, because the rating block is listed only when the flag and
        // the graded rating allow it.
        until("the profile's rows", { profile.uiState.value }) {
            profile.uiState.value.status == ProfileState.LoadStatus.CONTENT && ProfileItem.UserRating in profile.uiState.value.profileBlocks
        }
        // The value 4.74 is expected as "4.7", with one decimal. The texts are read from unmerged
        // semantics nodes, so each text is a separate entry.
        until("the rating cell", { texts(screen.requireView()) }) {
            texts(screen.requireView()).containsAll(listOf("4.7", "Gold", "Careful rider"))
        }
    }
}
