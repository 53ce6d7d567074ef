/*
 * Performs phone-step navigation from a BaseActivity by starting activities through Anko with
 * extras given as name-value pairs. The SMS-code and permission screens are started for a result
 * under separate request codes, and the web page is started plainly.
 */
package ru.altavan.app.ui.login.phone

import org.jetbrains.anko.internals.AnkoInternals
import ru.altavan.app.R
import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.login.permission.VerificationPermissionActivity
import ru.altavan.app.ui.login.sms_code.EnterSmsCodeActivity
import ru.altavan.app.ui.main.faq.FaqActivity

class EnterPhoneRouterImpl(private val activity: BaseActivity) : EnterPhoneContract.Router {

    companion object {
        /**
         * Separate values let the returned result be told apart by which screen produced it.
         */
        private const val REQUEST_CODE_SMS_SCREEN = 102
        private const val REQUEST_CODE_PERMISSION_SCREEN = 101
    }

    override fun showWrongPhoneError() {
        activity.showError(activity.getString(R.string.wrong_phone_error))
    }

    override fun openEnterSmsCodeScreen(phone: String, authCodeInfo: SmsResponse?,
                                        callEnabled: Boolean, phoneHasChanged: Boolean,  codeCountry: String) {
        // With a null authCodeInfo the code length and lifetime extras are null. The keys
        // "phone_is_changed_extra" and "extra_country_name_code" match those sent to the
        // permission screen.
        AnkoInternals.internalStartActivityForResult(activity, EnterSmsCodeActivity::class.java, REQUEST_CODE_SMS_SCREEN,
                arrayOf("phone_extra" to phone,
                "code_length_extra" to authCodeInfo?.codeLength,
                "code_time_extra" to authCodeInfo?.signInSmsLifeTimeSec,
                "call_enabled_extra" to callEnabled,
                "phone_is_changed_extra" to phoneHasChanged,
                "extra_country_name_code" to codeCountry))
    }

    override fun openVerificationPermissionsScreen(fullNumber: String, phoneHasChanged: Boolean, codeCountry: String) {
        // The number goes under "picked_phone_number", not "phone_extra" as for the SMS-code
        // screen.
        AnkoInternals.internalStartActivityForResult(activity, VerificationPermissionActivity::class.java, REQUEST_CODE_PERMISSION_SCREEN,
                arrayOf("picked_phone_number" to fullNumber,
                "phone_is_changed_extra" to phoneHasChanged,
                "extra_country_name_code" to codeCountry))
    }

    override fun openWebScreen(url: String) {
        // Opens FaqActivity with the URL as "url_extra"; no result is awaited.
        AnkoInternals.internalStartActivity(activity, FaqActivity::class.java,
                arrayOf("url_extra" to url))
    }
}
