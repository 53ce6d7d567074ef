package ru.altavan.feature_profile.impl.profile.view

import android.widget.FrameLayout
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import app.profile4.ProfileEvent
import app.profile4.ProfileItem
import app.profile4.ProfileState
import app.profile4.ProfileViewModel
import configuration.api.FlagrSettings
import editfield.EditFieldEvent
import editfield.FieldEditViewModel
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_profile.impl.edit_field.view.EditFieldContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn

/**
 * The profile screen as a user reaches it from App's Koin graph: the side menu's profile row opens
 * it in the screen container, where it draws the user's data from the stand-in gateway; its name
 * row opens the field editor, whose saved value comes back to the profile and is stored on the
 * gateway.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {

    private val phone = "+79005551166"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Before
    fun start() {
        // Location granted and on, as the main screen reports it; the menu closes itself otherwise.
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
    }

    private fun FragmentActivity.until(what: String, done: () -> Boolean) =
        testsupport.until(what, { "among ${supportFragmentManager.fragments}" }, done = done)

    private inline fun <reified T> FragmentActivity.shown(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    private fun <T> Any.delegate(name: String, type: Class<*> = javaClass): T =
        (type.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theMenusProfileRowOpensTheProfileWhoseEditedNameIsSaved() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        activity.until("the menu") { activity.shown<MenuBottomSheet>()?.isResumed == true }
        activity.shown<MenuBottomSheet>()!!.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.Clear)
        activity.until("the profile") { activity.shown<ProfileContainerFragment>()?.isResumed == true }

        val profile = activity.shown<ProfileContainerFragment>()!!.delegate<ProfileViewModel>("viewModel")
        activity.until("the profile's data") { profile.uiState.value.status == ProfileState.LoadStatus.CONTENT }
        assertEquals(phone, profile.uiState.value.profileBlocks.filterIsInstance<ProfileItem.PersonalInfo>().single().phone)

        profile.onEvent(ProfileEvent.NameClicked)
        activity.until("the name editor") { activity.shown<EditFieldContainerFragment>()?.isResumed == true }
        val editor = activity.shown<EditFieldContainerFragment>()!!.delegate<FieldEditViewModel>("viewModel")
        editor.onEvent(EditFieldEvent.OnEditFieldValueChanged(TextFieldValue("Vera")))
        activity.until("the typed name") { editor.uiState.value.isSubmitButtonEnabled }
        editor.onEvent(EditFieldEvent.OnSubmitClicked)

        activity.until("the profile again") { activity.shown<ProfileContainerFragment>()?.isResumed == true }
        activity.until("the name on the gateway") { GatewayStubServer.state.accounts[phone]?.name == "Vera" }
    }
}
