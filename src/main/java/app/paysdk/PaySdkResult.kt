/*
 * The two outcomes parsed from the pay widget: a payment result or a request to choose a payment
 * tool.
 */
package app.paysdk

import app.payment.model4.PaymentResult

sealed class PaySdkResult {
    data class PayResult(val resultMessage: PaymentResult) : PaySdkResult()
    data object ChoosePaymentTool : PaySdkResult()
}
