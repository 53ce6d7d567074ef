package ru.altavan.feature_profile.impl.avatar_edit_sheet.view

import android.util.Base64
import androidx.compose.ui.semantics.SemanticsActions
import app.profile4.ProfileItem
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/**
 * Job: remove the avatar. For a user with an avatar, the profile's avatar sheet (opened from the side menu) offers
 * the delete button, whose tap removes the photo at the gateway and leaves the profile without an avatar.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarRemovalTest {

    private val phone = "+79005551482"

    @get:Rule
    val signedIn = SignedIn(phone)

    private fun avatar(profile: app.profile4.ProfileViewModel) =
        profile.uiState.value.profileBlocks.filterIsInstance<ProfileItem.Avatar>().firstOrNull()?.url

    @Test
    fun theSheetsDeleteButtonRemovesTheAvatar() {
        GatewayStubServer.state.accounts[phone]!!.avatar = Base64.decode(ONE_PIXEL_PNG, Base64.DEFAULT)
        val (_, profile, sheet) = openAvatarSheet()
        assertNotNull(avatar(profile))

        val delete = untilFound("the delete button", step = step) { tagged(sheet.requireView(), "AvatarSheetDeleteAvatar") }
        delete.config[SemanticsActions.OnClick].action!!.invoke()
        until("the profile without its avatar", step = step) { avatar(profile) == null }
        assertNull(GatewayStubServer.state.accounts[phone]!!.avatar)
    }
}

/** A 1x1 PNG in Base64. */
private const val ONE_PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
