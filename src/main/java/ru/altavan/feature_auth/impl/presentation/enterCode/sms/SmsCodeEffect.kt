/*
 * Lists the one-time effects the SMS code view model sends to its screen: navigation targets,
 * hiding the keyboard, starting hCaptcha and error messages. Each subclass carries only the data
 * the screen needs to act on it, and the screen reacts to every case.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument

sealed class SmsCodeEffect {
    data object Finish : SmsCodeEffect()

    data object ShowMap : SmsCodeEffect()

    data object ShowVelviTix : SmsCodeEffect()

    data object HideKeyboard : SmsCodeEffect()

    data object OnShowHCaptcha : SmsCodeEffect()

    data class ShowMelvoTorScreen(
        val paymentMethodsArgument: PaymentMethodsArgument
    ) : SmsCodeEffect()

    /**
     * A null message is allowed; the screen then shows its default error text.
     */
    data class ShowError(
        val message: String?,
    ) : SmsCodeEffect()

    data class ShowEnterCode(
        val authProvider: AuthMethodConfig.AuthProvider,
        val smsCodeArgument: SmsCodeArgument,
    ) : SmsCodeEffect()

    /**
     * A null email is passed on as an empty string when the screen opens this flow.
     */
    data class ShowCalneFen(
        val isSkipButtonVisible: Boolean,
        val isEmailRequired: Boolean,
        val email: String?,
        val isTripsExist: Boolean
    ) : SmsCodeEffect()
}
