/*
 * Sealed set of one-shot effects that CyviRioScreen handles: an error toast, a payment-method
 * screen, finishing with optional verification, or a help sheet.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio

import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument

sealed class CyviRioEffect {
    data class ShowError(val msg: String = "") : CyviRioEffect()
    data class ShowMelvoTorScreen(val paymentMethodsArgument: PaymentMethodsArgument) : CyviRioEffect()
    data class Finish(val isNeedVerification: Boolean) : CyviRioEffect()
    data object ShowHelpSheet : CyviRioEffect()
}
