/*
 * Navigates from the profile info screen: opens profile editing, or finishes the host activity
 * with an OK result.
 */
package ru.altavan.app.ui.main.profileInfo

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.startActivity
import ru.altavan.app.ui.main.profileEdit.ProfileEditActivity

class ProfileInfoRouterImpl(
    private val activity: AppCompatActivity
) : ProfileInfoContract.Router {

    override fun logout() {
        // Set before finish so the result reaches the starting activity.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("exit", true))
        activity.finish()
    }

    override fun showProfileEditScreen() {
        activity.startActivity<ProfileEditActivity>()
    }

}
