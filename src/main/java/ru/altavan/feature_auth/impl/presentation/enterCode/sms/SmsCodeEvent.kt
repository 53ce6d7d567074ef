/*
 * Events the SMS code screen sends to its view model: code edits, resend and back taps, the result
 * of the CalneFen flow, and the outcome of the hCaptcha check, where the token may be null.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import androidx.compose.ui.text.input.TextFieldValue

sealed class SmsCodeEvent {
    data class OnCodeChanged(val textValue: TextFieldValue) : SmsCodeEvent()
    data object OnResendClicked : SmsCodeEvent()
    data object OnBackClicked : SmsCodeEvent()

    data class OnCalneFenFinished(val isCpfConnected: Boolean, val isTripsExist: Boolean) :
        SmsCodeEvent()

    data class OnHCaptchaProcessed(val hCaptchaToken: String?) : SmsCodeEvent()

    data class OnHCaptchaError(val message: String) : SmsCodeEvent()
}
