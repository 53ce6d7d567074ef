package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.auth2.ApiConfig
import app.avatar.AvatarEvent
import app.avatar.AvatarViewModel
import app.notifications.fragment.SheetFragmentLauncher
import app.profile4.ProfileEvent
import app.profile4.ProfileState
import app.profile4.ProfileViewModel
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/** The avatar's error path: an upload that fails (the gateway is gone) shows the failure's text over the profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarUploadErrorTest {

    @get:Rule
    val signedIn = SignedIn("+79005551707")

    private fun <T> Any.delegate(name: String): T =
        (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    private inline fun <reified T> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { (it as androidx.fragment.app.Fragment).isResumed }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFailedUploadShowsItsErrorOverTheProfile() {
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        ShadowChoreographer.setPaused(true)
        val step = Duration.ofMillis(20)
        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        untilFound("the menu", step = step) { activity.shown<MenuBottomSheet>() }.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.Clear)
        val profile = untilFound("the profile", step = step) { activity.shown<ProfileContainerFragment>() }.delegate<ProfileViewModel>("viewModel")
        until("the profile's data", step = step) { profile.uiState.value.status == ProfileState.LoadStatus.CONTENT }
        profile.onEvent(ProfileEvent.AvatarClicked)
        untilFound("the avatar sheet", step = step) { activity.shown<AvatarEditBottomSheet>() }.delegate<AvatarViewModel>("viewModel").onEvent(AvatarEvent.OnOpenGalleryClick)
        val asked = untilFound("the image request", step = step) { shadowOf(activity).nextStartedActivityForResult }

        // The connection to the gateway is lost before the picked photo goes up.
        GatewayStubServer.stop()
        val photo = File(activity.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val failure = GlobalContext.get().get<ApiConfig>().getDefaultErrorMessage()
        until("the error over the profile", { texts(activity.window.decorView) }, step) { failure in texts(activity.window.decorView) }
    }
}
