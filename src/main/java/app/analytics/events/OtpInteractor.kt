/*
 * Declares the OTP contract: three methods read the current step or fetch send and resend results
 * as Rx Singles, two submit an entered code, and three hand a result back for display.
 */
package app.analytics.events

import app.payment.flow2.OtpStep
import app.verification.OtpSendResult
import autopayment2.AutoPaymentLink
import io.reactivex.Single
import confirm.ResultHolder

interface OtpInteractor {
    fun getCurrentOtpInfo(): OtpStep?
    fun loadOtpState(): Single<OtpSendResult>
    fun loadSmsResendState(): Single<OtpSendResult>

    fun confirmOtp(code: String): Single<ResultHolder>
    fun confirmAutoPaymentOtp(code: String): Single<AutoPaymentLink>

    fun showConfirmation(confirm: ResultHolder)
    fun showAutoPaymentOtp(autoPaymentOtpConfirm: AutoPaymentLink)
    fun showResendSms(resendSMS: OtpSendResult)
}
