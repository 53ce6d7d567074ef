/*
 * Connects OTP confirmation steps to the payment API and the shared session store. Each network
 * call is keyed by the stored session id, and each show-method writes its result back into shared
 * data for other screens to read. Payment confirmation and SMS resend clear the stored error on
 * subscribe and record a pay error on failure. The auto-payment confirm and resend calls pass the
 * API result through without touching error state.
 */
package app.analytics.events

import confirm.OtpInput
import confirm.PaymentConfirmInput
import confirm.ResultHolder
import app.autopay.model.OtpCode
import app.payment.flow2.OtpStep
import app.payment.model.AutoPaymentStatus
import app.rx.doOnSingleError
import app.verification.OtpSendResult
import autopayment2.AutoPaymentLink
import io.reactivex.Single
import payment7.PaymentApi
import sharedstate.ShareDataStore

internal class OtpConfirmationGateway(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore,
) : OtpInteractor {

    /**
     * Returns null both when no confirmation info is stored and when the stored info is some other
     * step type.
     */
    override fun getCurrentOtpInfo(): OtpStep? {
        return (shareDataRepository.sharedData.paymentProcessConfirmInfo as? OtpStep)
    }

    override fun confirmOtp(code: String): Single<ResultHolder> {
        return paySdkCoreRepository.paymentConfirm(
            shareDataRepository.sessionId,
            request = PaymentConfirmInput(OtpInput(code))
        )
            .doOnSubscribe {
                // Clearing on subscribe keeps an error from an earlier attempt from surviving into
                // this one.
                shareDataRepository.clearError()
            }
            .doOnSingleError {
                shareDataRepository.setPayError(it.payError)
            }
            .map { it }
    }

    override fun showConfirmation(confirm: ResultHolder) {
        shareDataRepository.sharedData.paymentSuccessResult = confirm.result
    }

    override fun confirmAutoPaymentOtp(code: String): Single<AutoPaymentLink> {
        return paySdkCoreRepository.confirmOtp(shareDataRepository.sessionId, OtpCode(code))
    }

    override fun showAutoPaymentOtp(autoPaymentOtpConfirm: AutoPaymentLink) {
        // An empty autoPaymentId counts as a failed registration; the safe call skips the write
        // entirely when availableAutoPayments is null.
        shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus =
            if (autoPaymentOtpConfirm.autoPaymentId.isNotEmpty()) AutoPaymentStatus.REGISTER_SUCCESS
            else AutoPaymentStatus.REGISTER_ERROR
    }

    override fun loadOtpState(): Single<OtpSendResult> {
        return paySdkCoreRepository.resendSMS(shareDataRepository.sessionId)
            .doOnSubscribe {
                shareDataRepository.clearError()
            }
            .doOnSingleError {
                shareDataRepository.setPayError(it.payError)
            }
            .map { it }
    }

    override fun showResendSms(resendSMS: OtpSendResult) {
        val info = shareDataRepository.sharedData.paymentProcessConfirmInfo
        // Builds a new step instead of mutating the stored one, keeping the phone and taking the
        // fresh resend countdown; other confirm info is left untouched.
        if (info != null && info is OtpStep) {
            shareDataRepository.sharedData.paymentProcessConfirmInfo = OtpStep(
                phone = info.phone,
                leftUntilResendAttempt = resendSMS.leftUntilResendAttempt
            )
        }
    }

    /**
     * Unlike loadOtpState, this resend neither clears nor records the shared pay error.
     */
    override fun loadSmsResendState(): Single<OtpSendResult> {
        return paySdkCoreRepository.resendAutoPaymentSMS(shareDataRepository.sessionId)
    }

}
