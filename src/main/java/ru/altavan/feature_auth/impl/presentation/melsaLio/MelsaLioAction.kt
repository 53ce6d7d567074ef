/*
 * A closed set of actions for the MelsaLio screen, so a `when` over them can cover every case.
 * Variants with a payload carry the argument for their target, such as code entry, native phone
 * auth or the payment-method screen.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth.api.EnterPhoneArgument
import ru.altavan.feature_auth.api.SmsCodeArgument
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument

sealed class MelsaLioAction {

    data class ShowEnterCode(
        val authProvider: AuthMethodConfig.AuthProvider,
        val smsCodeArgument: SmsCodeArgument
    ) : MelsaLioAction()

    data class NavigateToNativeAuth(
        val argument: EnterPhoneArgument
    ) : MelsaLioAction()

    /**
     * `msg` has a default, so `ShowError()` can be built without text.
     */
    data class ShowError(
        val msg: String = ""
    ) : MelsaLioAction()

    data class ShowMelvoTorScreen(
        val paymentMethodsArgument: PaymentMethodsArgument
    ) : MelsaLioAction()

    /**
     * Actions without a payload are data objects, so each is a single instance with a readable
     * `toString`.
     */
    data object ShowMap : MelsaLioAction()

    data object ShowVelviTix : MelsaLioAction()

    data object Exit : MelsaLioAction()
}
