/*
 * Holds steps shared by this package's avatar tests. They open a bare FragmentActivity, show the
 * side menu from the Koin-provided launcher, and walk from menu to profile to avatar sheet by
 * sending events to each screen's model. The models are taken from each fragment's viewModel
 * delegate by reflection. Every wait polls at step while Choreographer frames stay paused.
 * openAvatarImageRequest starts from what openAvatarSheet returns and adds the gallery request.
 */
package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.avatar.AvatarEvent
import app.avatar.AvatarViewModel
import app.notifications.fragment.SheetFragmentLauncher
import app.profile4.ProfileEvent
import app.profile4.ProfileState
import app.profile4.ProfileViewModel
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_profile.impl.profile.view.ProfileContainerFragment
import testsupport.until
import testsupport.untilFound

/** The sheets animate endlessly: frames are paused, so waits take a step. */
internal val step: Duration = Duration.ofMillis(20)

/**
 * Reads the backing field that a by lazy property named name keeps, forcing the Lazy's value. It
 * throws if the field is missing or is not a Lazy, and the cast to T is unchecked.
 */
internal fun <T> Any.delegate(name: String): T =
    (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

/**
 * Only the last attached fragment of type T counts, and only while resumed; otherwise null is
 * returned, so untilFound keeps waiting.
 */
internal inline fun <reified T> FragmentActivity.shown(): T? =
    supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { (it as Fragment).isResumed }

/**
 * asked is the request the activity started for a result; tests reply to it later with the chosen
 * photo.
 */
internal data class AvatarRequest(val activity: FragmentActivity, val profile: ProfileViewModel, val asked: ShadowActivity.IntentForResult)

/** The side menu opens the profile, an avatar tap its avatar sheet; gives the activity, the profile and the sheet. */
internal fun openAvatarSheet(): Triple<FragmentActivity, ProfileViewModel, AvatarEditBottomSheet> {
    /**
     * Location is reported as granted and enabled before the menu opens, which ProfileScreenTest
     * notes the menu needs to stay open.
     */
    runBlocking { GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
    /**
     * Frames are paused before the menu is shown and are not unpaused in this file, so every later
     * wait runs with frames paused.
     */
    ShadowChoreographer.setPaused(true)
    GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
    /**
     * MenuEvent.Clear is the event that opens the profile, as the next wait expects.
     */
    untilFound("the menu", step = step) { activity.shown<MenuBottomSheet>() }.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.Clear)
    val profile = untilFound("the profile", step = step) { activity.shown<ProfileContainerFragment>() }.delegate<ProfileViewModel>("viewModel")
    /**
     * The avatar tap is sent only once the profile has loaded its CONTENT.
     */
    until("the profile's data", step = step) { profile.uiState.value.status == ProfileState.LoadStatus.CONTENT }
    profile.onEvent(ProfileEvent.AvatarClicked)
    return Triple(activity, profile, untilFound("the avatar sheet", step = step) { activity.shown<AvatarEditBottomSheet>() })
}

/** [openAvatarSheet], then the sheet's gallery button asks the system for an image. */
internal fun openAvatarImageRequest(): AvatarRequest {
    val (activity, profile, sheet) = openAvatarSheet()
    // nextStartedActivityForResult is null until the gallery request is started, so untilFound
    // polls for it; reading it also takes that request off the shadow's queue.
    sheet.delegate<AvatarViewModel>("viewModel").onEvent(AvatarEvent.OnOpenGalleryClick)
    return AvatarRequest(activity, profile, untilFound("the image request", step = step) { shadowOf(activity).nextStartedActivityForResult })
}
