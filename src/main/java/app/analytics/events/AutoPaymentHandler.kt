/*
 * Builds and sends the autopayment registration request for the current autopayment type, and
 * records OTP progress in the shared data store. getPaymentResult reads the selected type and its
 * params from sharedData.availableAutoPayments, then passes them to payByBalance or payBySchedule.
 * Both of those call registerCard with the session id of simpleRefillInit. The OTP callbacks only
 * write flags and status into the same shared state. isOtpRequired and isOtpVerified read those
 * flags back.
 */
package app.analytics.events

import app.autopay.model.AutopaymentSettings
import app.autopay.model.BalanceLimits
import app.autopay.model.FixedSchedule
import app.autopay.model.PaymentCondition
import app.payment.flow2.OtpStep
import app.payment.model.AutoPaymentParams
import app.payment.model.AutoPaymentStatus
import app.payment.model.AutoPaymentType.BALANCE
import app.payment.model.AutoPaymentType.SCHEDULE
import autopayment2.AutoPaymentState
import io.reactivex.Single
import payment7.PaymentApi
import sharedstate.ShareDataStore

class AutoPaymentHandler(
    private val coreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : ConfirmationController {

    /**
     * Maps balance params onto a balance condition, with amountMaxLimit used as the monthly
     * payments limit. The `!!` throws if simpleRefillInit or its sessionId is null, so a refill
     * session must exist before this runs.
     */
    private fun payByBalance(
        balance: AutoPaymentParams.BalanceParams,
        isRegisterAfterResult: Boolean
    ): Single<AutoPaymentState> = coreRepository.registerCard(
        sessionIdHeader = shareDataRepository.sharedData.simpleRefillInit?.sessionId!!,
        register = AutopaymentSettings(
            condition = PaymentCondition(
                balance = BalanceLimits(
                    balanceThreshold = balance.balanceThreshold,
                    monthlyPaymentsLimit = balance.amountMaxLimit
                )
            ),
            amount = balance.amount, confirmConditionsAfterPayment = isRegisterAfterResult
        )
    )

    /**
     * Sends a fixed-schedule condition built from the Date inside nextPaymentDate; the session id
     * must be present for the same reason as in payByBalance.
     */
    private fun payBySchedule(
        schedule: AutoPaymentParams.ScheduleParams,
        isRegisterAfterResult: Boolean
    ): Single<AutoPaymentState> = coreRepository.registerCard(
        sessionIdHeader = shareDataRepository.sharedData.simpleRefillInit?.sessionId!!,
        register = AutopaymentSettings(
            condition = PaymentCondition(
                schedule = FixedSchedule(schedule.nextPaymentDate.time)
            ),
            amount = schedule.amount,
            confirmConditionsAfterPayment = isRegisterAfterResult
        )
    )

    /**
     * Turns autopayment on, which makes isOtpRequired return true as long as availableAutoPayments
     * exists.
     */
    override fun showOtpInput() {
        shareDataRepository.sharedData.resultFromAutoPayment = true
        shareDataRepository.sharedData.availableAutoPayments?.isAutoPaymentOn = true
    }

    override fun isOtpRequired(): Boolean = shareDataRepository.sharedData.availableAutoPayments?.isAutoPaymentOn ?: false

    /**
     * Counts OTP as verified once any payment success result has been stored.
     */
    override fun isOtpVerified(): Boolean {
        return shareDataRepository.sharedData.paymentSuccessResult != null
    }

    override fun showStatus(status: AutoPaymentStatus) {
        shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus = status
    }

    /**
     * Stores the OTP step and sets OTP_CONFIRM, a status that AutoPaymentStateImpl.clearStatus
     * keeps rather than clearing.
     */
    override fun showOtpConfirmation(confirmOtp: OtpStep) {
        shareDataRepository.sharedData.paymentProcessConfirmInfo = confirmOtp
        shareDataRepository.sharedData.availableAutoPayments?.autoPaymentStatus = AutoPaymentStatus.OTP_CONFIRM
    }

    /**
     * Throws if availableAutoPayments is null. The cast throws if the params stored for the
     * current type are of the other subtype; setCurrentParams writes the type and params together
     * to keep them matched.
     */
    override fun getPaymentResult(isRegisterAfterResult: Boolean): Single<AutoPaymentState> {
        val autoPaymentData = shareDataRepository.sharedData.availableAutoPayments
        return when (autoPaymentData!!.currentAutoPaymentType) {
            BALANCE -> {
                payByBalance(
                    autoPaymentData.autoPaymentParams[autoPaymentData.currentAutoPaymentType] as AutoPaymentParams.BalanceParams,
                    isRegisterAfterResult
                )
            }
            SCHEDULE -> {
                payBySchedule(
                    autoPaymentData.autoPaymentParams[autoPaymentData.currentAutoPaymentType] as AutoPaymentParams.ScheduleParams,
                    isRegisterAfterResult
                )
            }
        }.map { it }
    }
}
