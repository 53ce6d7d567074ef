package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import app.profile4.ProfileItem
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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

    @Test
    fun aPhotoFromTheSystemBecomesTheProfilesAvatar() {
        val (activity, profile, asked) = openAvatarImageRequest()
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
