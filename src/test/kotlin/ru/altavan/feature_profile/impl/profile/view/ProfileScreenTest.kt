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
import org.junit.Assert.assertFalse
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
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.resources2.ResourceIds
import config.ConfigsUpdater
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.semantics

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
        signedIn.user.call("POST", "api/v1/mobile/mtsidverification", """{"authorization_code":"code"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        activity.until("the menu") { activity.shown<MenuBottomSheet>()?.isResumed == true }
        activity.shown<MenuBottomSheet>()!!.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.Clear)
        activity.until("the profile") { activity.shown<ProfileContainerFragment>()?.isResumed == true }

        val profile = activity.shown<ProfileContainerFragment>()!!.delegate<ProfileViewModel>("viewModel")
        activity.until("the profile's data") { profile.uiState.value.status == ProfileState.LoadStatus.CONTENT }
        assertEquals(phone, profile.uiState.value.profileBlocks.filterIsInstance<ProfileItem.PersonalInfo>().single().phone)
        // The user has MTS ID connected: the top bar shows the MTS icon, and no icon change is asked for.
        activity.until("the MTS icon") { profile.uiState.value.isMtsIconVisible }
        assertFalse(profile.uiState.value.isConfirmIconChangeDialogVisible)

        profile.onEvent(ProfileEvent.NameClicked)
        activity.until("the name editor") { activity.shown<EditFieldContainerFragment>()?.isResumed == true }
        val editor = activity.shown<EditFieldContainerFragment>()!!.delegate<FieldEditViewModel>("viewModel")
        editor.onEvent(EditFieldEvent.OnEditFieldValueChanged(TextFieldValue("Vera")))
        activity.until("the typed name") { editor.uiState.value.isSubmitButtonEnabled }
        editor.onEvent(EditFieldEvent.OnSubmitClicked)

        activity.until("the profile again") { activity.shown<ProfileContainerFragment>()?.isResumed == true }
        activity.until("the name on the gateway") { GatewayStubServer.state.accounts[phone]?.name == "Vera" }
    }

    /** Runs Compose's layout pass under [view], which the headless window never draws (the lazy row composes its items there). */
    private fun layOut(view: android.view.View) {
        if (view is androidx.compose.ui.node.RootForTest) view.measureAndLayoutForTest()
        if (view is android.view.ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    }

    /** The node showing [text] under [view], then the nearest node with a click action at or above it, or just before it (an icon's image before its label). */
    private fun clickableOf(view: android.view.View, text: String): SemanticsNode? = semantics(view)
        .firstOrNull { node -> node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == text } }
        ?.let { label -> generateSequence(label) { it.parent }.firstNotNullOfOrNull { node ->
            node.takeIf { SemanticsActions.OnClick in it.config }
                ?: node.parent?.children?.let { siblings -> siblings.getOrNull(siblings.indexOfFirst { it.id == node.id } - 1) }?.takeIf { SemanticsActions.OnClick in it.config }
        } }

    /**
     * The icon block sits below the other blocks of a plain (non-scrolling) Column, so the screen is
     * made tall enough for it to show.
     */
    @Test
    @Config(qualifiers = "w411dp-h2000dp")
    fun anotherIconTappedOnTheProfileBecomesTheLauncherEntry() {
        GatewayStubServer.state.flags["application_icon_change_configuration"] = mapOf("isEnabled" to true)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        activity.until("the menu") { activity.shown<MenuBottomSheet>()?.isResumed == true }
        activity.shown<MenuBottomSheet>()!!.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.Clear)
        activity.until("the profile") { activity.shown<ProfileContainerFragment>()?.isResumed == true }
        val fragment = activity.shown<ProfileContainerFragment>()!!
        val profile = fragment.delegate<ProfileViewModel>("viewModel")
        val step = java.time.Duration.ofMillis(20)

        // The second icon of the row (the row composes only the icons that fit its width).
        val icon = testsupport.untilFound("the game icon", { testsupport.texts(fragment.requireView()) }, step) { layOut(fragment.requireView()); clickableOf(fragment.requireView(), activity.getString(ResourceIds.Pe)) }
        assertTrue("the icon is on screen", icon.boundsInRoot.bottom <= fragment.requireView().height)
        icon.config[SemanticsActions.OnClick].action!!.invoke()
        val accept = testsupport.untilFound("the confirmation", step = step) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { clickableOf(it.window!!.decorView, activity.getString(ResourceIds.iconChangeDialogAccept)) }
        }
        accept.config[SemanticsActions.OnClick].action!!.invoke()

        // The app restarts at the new launcher alias, which alone is enabled.
        val app = activity.application
        testsupport.until("the restart", step = step) { activity.isFinishing }
        assertEquals("ru.altavan.app.UrentGame", shadowOf(app).nextStartedActivity.component?.className)
        val packages = app.packageManager
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(ComponentName(app, "ru.altavan.app.UrentGame")))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(ComponentName(app, "ru.altavan.app.Default")))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        assertEquals("ru.altavan.app.UrentGame", packages.queryIntentActivities(launch, 0).single().activityInfo.name)
        // The profile, fetched again as on its next start, marks the new icon as chosen.
        profile.onEvent(ProfileEvent.FetchData)
        testsupport.until("the chosen icon", step = step) {
            profile.uiState.value.profileBlocks.filterIsInstance<ProfileItem.ApplicationIcons>().singleOrNull()?.icons?.singleOrNull { it.isSelected }?.id == "UrentGame"
        }
    }
}
