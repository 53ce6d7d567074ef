/*
 * Declares navigation for the phone-entry step: a wrong-phone error, the SMS-code screen, an FAQ
 * page and the verification-permissions screen.
 */
package ru.altavan.app.ui.login.phone

import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.ui.base.Router

interface EnterPhoneRouter : Router {

    fun showWrongPhoneError()

    fun showEnterSmsCodeScreen(phone: String, authCodeInfo: SmsResponse,
                               callEnabled: Boolean = false, phoneHasChanged: Boolean, selectedCountryNameCode: String)
    fun showFaqScreen(extraUrl: String)

    fun showVerificationPermissionsScreen(fullNumber: String, phoneHasChanged: Boolean, selectedCountryNameCode: String)
}
