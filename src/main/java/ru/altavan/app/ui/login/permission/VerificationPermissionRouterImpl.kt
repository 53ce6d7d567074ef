/*
 * Leaves the permission screen in one of two ways: it opens the SMS-code entry activity with the
 * number and code settings as intent extras, or it returns an error result to the caller. Both
 * paths finish the current activity.
 */
package ru.altavan.app.ui.login.permission

import org.jetbrains.anko.internals.AnkoInternals
import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.login.sms_code.EnterSmsCodeActivity

class VerificationPermissionRouterImpl(
    private val activity: BaseActivity
) : VerificationPermissionContract.Router {

    companion object {
        const val RESULT_ERROR = 401
    }

    override fun showEnterSmsCodeScreen(
        phone: String,
        authCodeInfo: SmsResponse,
        callEnabled: Boolean,
        phoneHasChanged: Boolean,
        codeCountry: String
    ) {
        AnkoInternals.internalStartActivity(
            activity,
            EnterSmsCodeActivity::class.java,
            arrayOf(
                "phone_extra" to phone,
                "code_length_extra" to authCodeInfo.codeLength,
                "code_time_extra" to authCodeInfo.signInSmsLifeTimeSec,
                "call_enabled_extra" to callEnabled,
                "phone_is_changed_extra" to phoneHasChanged,
                "extra_country_name_code" to codeCountry
            )
        )

        // Finishing removes the permission screen, so pressing Back from code entry does not
        // return to it.
        activity.finish()
    }

    override fun showWrongPhoneError() {
        // The launching activity receives 401 as the result code.
        activity.setResult(RESULT_ERROR)
        activity.finish()
    }

}
