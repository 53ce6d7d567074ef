package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.auth2.ApiConfig
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.viewTexts

/** The avatar's error path: an upload that fails (the gateway is gone) shows the failure's text over the profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarUploadErrorTest {

    @get:Rule
    val signedIn = SignedIn("+79005551707")

    @Test
    fun aFailedUploadShowsItsErrorOverTheProfile() {
        val (activity, _, asked) = openAvatarImageRequest()

        // The connection to the gateway is lost before the picked photo goes up.
        GatewayStubServer.stop()
        val photo = File(activity.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val failure = GlobalContext.get().get<ApiConfig>().getDefaultErrorMessage()
        until("the error over the profile", { viewTexts(activity.window.decorView) }, step) { failure in viewTexts(activity.window.decorView) }
    }
}
