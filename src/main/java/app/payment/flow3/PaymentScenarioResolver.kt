/*
 * Maps shared payment state to a PaymentFailure by checking rules in a fixed order: SBP app not
 * installed, then a recurrent tool plus a payment tool, then a payment tool in a listed scenario,
 * else Default. Each check reads shared data and the injected stores afresh on every call.
 */
package app.payment.flow3

import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.ToolsStore
import app.payment.model.DeeplinkResult
import app.payment.model2.ScenarioType
import app.ui.extensions.isTrue
import payment.ui.PaymentFailure
import sharedstate.ShareDataStore

/**
 * Реализация PaymentScenarioProvider.
 * Определяет PaymentFailure по shared state и текущему сценарию.
 */
class PaymentScenarioResolver(
    private val pelneNiaUseCase: ToolsStore,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val shareDataRepository: ShareDataStore
) : PaymentScenarioProvider {

    /**
     * True only for the seven listed scenario types; any other type, REFILL_LEWIS among them,
     * yields false.
     */
    private fun isSubscriptionFlow(): Boolean {
        return when (shareDataRepository.sharedData.scenarioType) {
            ScenarioType.PAYMENT,
            ScenarioType.REFILL,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            ScenarioType.PAYMENT_TOKEN_CREATE -> true
            else -> false
        }
    }

    /**
     * True when the current tool has its SBP token-create flag set or the scenario use case
     * reports token creation.
     */
    private fun hasPaymentTool(): Boolean {
        val currentTool = pelneNiaUseCase.currentTool
        return currentTool?.isSbpCreateTokenChecked.isTrue ||
            paymentScenarioUseCase.isTokenCreateScenario()
    }

    override fun resolveScenario(isRecurrentPaymentToolExist: Boolean): PaymentFailure {
        if (shareDataRepository.sharedData.sbpStateFlow == DeeplinkResult.APP_NOT_INSTALLED) {
            return PaymentFailure.AppNotFound
        }

        if (isRecurrentPaymentToolExist && hasPaymentTool()) {
            // An absent bank name becomes an empty string.
            return PaymentFailure.BankUnavailable(shareDataRepository.sharedData.selectedBankName.orEmpty())
        }

        return if (hasPaymentTool() && isSubscriptionFlow()) {
            PaymentFailure.TokenCreate
        } else {
            PaymentFailure.Default(
                if (shareDataRepository.sharedData.scenarioType != ScenarioType.REFILL_LEWIS) {
                    shareDataRepository.sharedData.topUpLewisInfo?.invoiceId != null
                } else true
            )
        }
    }
}
