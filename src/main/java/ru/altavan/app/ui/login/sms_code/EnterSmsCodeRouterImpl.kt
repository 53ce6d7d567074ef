/*
 * Carries out navigation away from the SMS code screen by acting directly on the hosting activity.
 */
package ru.altavan.app.ui.login.sms_code

import android.content.Intent
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.map.MapActivity

class EnterSmsCodeRouterImpl(private val activity: BaseActivity) : EnterSmsCodeContract.Router {

    override fun backToPhoneScreen(error: String) {
        // putExtra returns the activity's own launch intent, so the caller gets result code 401
        // together with the error under "error_from_sms_screen".
        activity.setResult(401, activity.intent.putExtra("error_from_sms_screen", error))
        activity.finish()
    }

    override fun openMapScreen() {
        Intent(activity, MapActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK starts the map in a fresh task, so the login
            // screens are cleared without calling finish.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(this)
        }
    }

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun finish() {
        activity.finish()
    }
}
