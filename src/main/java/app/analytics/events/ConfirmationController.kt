/*
 * Declares the steps of payment confirmation: checking whether an OTP is required or verified,
 * showing the OTP screens and the status, and loading the payment result as an Rx Single.
 */
package app.analytics.events

import app.payment.flow2.OtpStep
import app.payment.model.AutoPaymentStatus
import autopayment2.AutoPaymentState
import io.reactivex.Single

/**
 * Операции управления подтверждением платежа
 */
interface ConfirmationController {
    fun isOtpVerified(): Boolean
    fun showOtpConfirmation(confirmOtp: OtpStep)
    fun isOtpRequired(): Boolean
    fun showOtpInput()
    fun getPaymentResult(isRegisterAfterResult: Boolean): Single<AutoPaymentState>
    fun showStatus(status: AutoPaymentStatus)
}
