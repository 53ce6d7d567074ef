/*
 * Turns the session's stored outcome into a PaymentResult for the SDK caller. Every variant
 * reports the SDK's maxSessionDuration as its time in background. Success and error include the
 * session id but cancellation does not, and only success carries a payment id and, for refill
 * scenarios, extra result info.
 */
package app.analytics.events

import app.payment.core.PayError
import app.payment.model2.ScenarioType
import app.payment.model4.MtsPayActionMessage
import app.payment.model4.PaymentResult
import app.payment.model4.PaymentResultInfo
import app.payment.model4.ResultType
import ru.telvolin.paysdk.PaySdk
import sharedstate.ShareDataStore

/**
 * Builds a single [PaymentResult] summary from the current session state.
 *
 * The result depends on what happened with the payment:
 * - success — there is something in `paymentSuccessResult`;
 * - error — a pay error is stored in the share data;
 * - cancellation by user otherwise.
 */
internal class ResultMessageFactory(private val shareDataRepository: ShareDataStore) : ResultMessageProvider {

    override fun getResultMessage(
        actionMessage: MtsPayActionMessage?,
        mtsPayError: PayError?,
    ): PaymentResult {
        // Order matters: a stored success wins even when a pay error is also stored.
        return when {
            shareDataRepository.sharedData.paymentSuccessResult != null ->
                buildSuccessMessage(actionMessage)
            // This branch is chosen by the stored pay error, but the error reported is the
            // mtsPayError argument, which may be null.
            shareDataRepository.payError != null ->
                buildErrorMessage(actionMessage, mtsPayError)
            else -> buildCancelMessage(actionMessage)
        }
    }

    /**
     * Carries only the type, action message and time; it has no session id, payment id or error.
     */
    private fun buildCancelMessage(actionMessage: MtsPayActionMessage?): PaymentResult {
        return PaymentResult(
            resultType = ResultType.PAY_USER_CANCEL,
            actionMessage = actionMessage,
            timeInBackgroundMs = PaySdk.getInstance().maxSessionDuration,
        )
    }

    private fun buildErrorMessage(
        actionMessage: MtsPayActionMessage?,
        mtsPayError: PayError?,
    ): PaymentResult {
        return PaymentResult(
            resultType = ResultType.PAY_ERROR,
            sessionId = shareDataRepository.sessionId,
            actionMessage = actionMessage,
            error = mtsPayError,
            timeInBackgroundMs = PaySdk.getInstance().maxSessionDuration,
        )
    }

    private fun buildSuccessMessage(actionMessage: MtsPayActionMessage?): PaymentResult {
        return PaymentResult(
            resultType = ResultType.PAY_SUCCESS,
            paymentId = shareDataRepository.sharedData.paymentSuccessResult?.paymentId,
            sessionId = shareDataRepository.sessionId,
            actionMessage = actionMessage,
            resultInfo = getPaymentResultInfo(),
            timeInBackgroundMs = PaySdk.getInstance().maxSessionDuration,
        )
    }

    /**
     * Only REFILL gets info: the stored amount and the current payment tool's title, which becomes
     * null when the flow data or tool is absent.
     */
    private fun getPaymentResultInfo(): PaymentResultInfo? {
        return when (shareDataRepository.sharedData.scenarioType) {
            ScenarioType.REFILL -> {
                val amount = shareDataRepository.sharedData.amount
                val paymentMethod = shareDataRepository.pelneNiaFlowData
                    ?.currentPaymentTool?.getTitleOrDefault()
                PaymentResultInfo(
                    amount = amount,
                    paymentToolName = paymentMethod
                )
            }
            else -> null
        }
    }
}
