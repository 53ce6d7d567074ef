/*
 * Turns router calls into launches from the given activity: system location settings, the
 * phone-entry screen as a fresh task, and the test toggle screen for a result.
 */
package ru.altavan.app.ui.login.welcome

import android.content.Intent
import android.provider.Settings
import org.jetbrains.anko.startActivityForResult
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.login.phone.EnterPhoneActivity
import ru.altavan.app.ui.login.test_toggle.TestToggleActivity

class WelcomeRouterImpl(private val activity: BaseActivity) : WelcomeContract.Router {

    companion object {
        /**
         * Request code that comes back with the test toggle screen's result.
         */
        const val REQUEST_TEST_TOGGLE = 222
    }

    override fun openSettingsScreen() {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun openEnterPhoneScreen() {
        val intent = Intent(activity, EnterPhoneActivity::class.java)
        // Clearing the task and starting a new one drops the welcome screen and everything beneath
        // it from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    override fun openTestToggleScreen() {
        activity.startActivityForResult<TestToggleActivity>(REQUEST_TEST_TOGGLE)
    }
}
