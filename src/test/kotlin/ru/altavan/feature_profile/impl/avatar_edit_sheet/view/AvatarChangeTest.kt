package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.avatar.AvatarEvent
import app.avatar.AvatarViewModel
import app.notifications.fragment.SheetFragmentLauncher
import app.profile4.ProfileEvent
import app.profile4.ProfileItem
import app.profile4.ProfileState
import app.profile4.ProfileViewModel
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import testsupport.SignedIn
import testsupport.tagged
import testsupport.untilFound

/**
 * Job: change the avatar. The profile (opened from the side menu) opens the avatar sheet on an avatar tap; its gallery
 * button asks the system for an image, and the photo the system returns is uploaded to the gateway and shown as the
 * profile's avatar. (Decoding it under Robolectric's native graphics needs java.io opened to the decoder: pom's argLine.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarChangeTest {

    private val phone = "+79005551479"

    @get:Rule
    val signedIn = SignedIn(phone)

    private fun <T> Any.delegate(name: String): T =
        (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    private inline fun <reified T> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { (it as androidx.fragment.app.Fragment).isResumed }

    @Test
    fun aPhotoFromTheSystemBecomesTheProfilesAvatar() {
        runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // The sheet animates endlessly: frames are paused, so waits take a step.
        ShadowChoreographer.setPaused(true)
        val step = Duration.ofMillis(20)
        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        untilFound("the menu", step = step) { activity.shown<MenuBottomSheet>() }.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.Clear)
        val profile = untilFound("the profile", step = step) { activity.shown<ProfileContainerFragment>() }.delegate<ProfileViewModel>("viewModel")
        testsupport.until("the profile's data", step = step) { profile.uiState.value.status == ProfileState.LoadStatus.CONTENT }

        profile.onEvent(ProfileEvent.AvatarClicked)
        val sheet = untilFound("the avatar sheet", step = step) { activity.shown<AvatarEditBottomSheet>() }
        sheet.delegate<AvatarViewModel>("viewModel").onEvent(AvatarEvent.OnOpenGalleryClick)
        val asked = untilFound("the image request", step = step) { shadowOf(activity).nextStartedActivityForResult }
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)

        // The system returns a 48x32 photo.
        val photo = File(activity.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val url = untilFound("the profile's new avatar", step = step) {
            profile.uiState.value.profileBlocks.filterIsInstance<ProfileItem.Avatar>().firstOrNull()?.url
        }
        val view = activity.shown<ProfileContainerFragment>()!!.requireView()
        untilFound("the avatar shown", { testsupport.texts(view) }, step) { tagged(view, "ProfileNetworkAvatar") }
        // The avatar's address serves the uploaded photo.
        val served = BitmapFactory.decodeStream(URL(url).openStream())
        assertEquals(listOf(48, 32), listOf(served.width, served.height))
    }
}
