package app.payment.flow3

import payment.ui.PaymentFailure

/**
 * Tells which failure a payment that did not go through ends in, from the shared state and the
 * current scenario.
 */
interface PaymentScenarioProvider {
    fun resolveScenario(isRecurrentPaymentToolExist: Boolean): PaymentFailure
}
