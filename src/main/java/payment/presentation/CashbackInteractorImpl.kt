/*
 * Computes cashback balance info for a payment amount from shared loyalty data and keeps the
 * shared cashback flow (on flag, direction, amount) in step with the result. calculateCashback
 * first checks for loyalty data and a current tool that allows loyalty. buildCashbackResult then
 * builds one of four results, depending on whether withdrawal info, charging info, both or neither
 * are present, and writes the derived state back. The getters read what the last calculation
 * stored, so getMinAmount returns the withdrawal amount computed there. Whether payment is allowed
 * and whether the low-amount warning shows depend on the current scenario type.
 */
package payment.presentation

import app.loyalty.CashbackInfo
import app.loyalty.Charging
import app.loyalty.Withdrawal2
import app.payment.method.OperationKind
import app.payment.model2.ScenarioType
import app.payment.model3.AmountType
import app.payment.model3.BalanceInfo
import app.payment.model3.TextImage
import app.ui.dispatchNullable
import app.ui.extensions.isTrue
import payment.model.CashbackRefill
import resources.StringRes
import sharedstate.ShareDataStore
import usecases.PaymentScenarioUseCase
import app.analytics.events.ToolsStore
import java.math.BigDecimal
import java.math.RoundingMode

class CashbackInteractorImpl(
    private val pelneNiaUseCase: ToolsStore,
    private val paymentScenarioUseCase: PaymentScenarioUseCase,
    private val shareDataRepository: ShareDataStore,
) : CashbackInteractor {

    override fun isCashbackEnabled(): Boolean = shareDataRepository.sharedData.cashbackFlow.isCashbackOn

    override fun getDirection(): OperationKind = shareDataRepository.sharedData.cashbackFlow.direction

    /**
     * Replaces the flow with an updated copy. The next calculation can reset the flag to false.
     */
    override fun setCashbackOn(isCashbackOn: Boolean) {
        val sharedData = shareDataRepository.sharedData
        sharedData.cashbackFlow = sharedData.cashbackFlow.copy(isCashbackOn = isCashbackOn)
    }

    override fun calculateCashback(
        amount: BigDecimal,
        isBnplActive: Boolean,
        direction: OperationKind?,
    ): BalanceInfo {
        // With no cashback data the result is unavailable and the stored flow is left as it was.
        val cashback = shareDataRepository.sharedData.loyaltyData?.cashback ?: return BalanceInfo.UnavailableBalanceInfo

        // Builds a result only when the current tool reports loyalty as available; otherwise the
        // result is unavailable and the flow is not touched.
        return if (pelneNiaUseCase.currentTool?.isLoyaltyAvailable.isTrue()) {
            buildCashbackResult(amount, isBnplActive, direction, cashback)
        } else {
            BalanceInfo.UnavailableBalanceInfo
        }
    }

    /**
     * A later calculateCashback call writes its own direction argument, or a derived one when that
     * is null, over this value.
     */
    override fun setDirection(newDirection: OperationKind) {
        val sharedData = shareDataRepository.sharedData
        sharedData.cashbackFlow = sharedData.cashbackFlow.copy(direction = newDirection)
    }

    /**
     * Ignores its argument: it only clears the shared service options and returns the unavailable
     * result.
     */
    override fun refillFromMts(mtsCashbackRefill: CashbackRefill?): BalanceInfo {
        shareDataRepository.serviceOptions.clear()
        return BalanceInfo.UnavailableBalanceInfo
    }

    /**
     * Returns the withdrawal amount stored by the last calculation, which is 0 when that result
     * had no withdrawal.
     */
    override fun getMinAmount(): Int = shareDataRepository.sharedData.cashbackFlow.amount

    private fun buildCashbackResult(
        amount: BigDecimal,
        isBnplActive: Boolean,
        direction: OperationKind?,
        cashback: CashbackInfo,
    ): BalanceInfo {
        val additionalInfo = cashback.additionalInfo?.let { info ->
            TextImage(info.text, info.imageUrl)
        }
        val cashbackBalance = cashback.cashBackValue
        val withdrawalInfo = cashback.withdrawal
        val chargingInfo = cashback.charging
        // Computed once and shared by both branches that have withdrawal info; it is 0 when
        // withdrawal info is absent.
        val withdrawalAmount = withdrawalInfo?.let { calculateCashbackAmount(amount, it, cashbackBalance) } ?: 0

        // The four lambdas take both infos, withdrawal only, charging only, and none, matching the
        // four result types built below.
        val balance = withdrawalInfo.dispatchNullable(
            chargingInfo,
            { withdrawal, charging ->
                buildChargingResult(
                    isBnplActive,
                    amount,
                    cashbackBalance,
                    withdrawalAmount,
                    additionalInfo,
                    withdrawal,
                    charging,
                )
            },
            { withdrawal ->
                buildWithdrawalResult(
                    isBnplActive,
                    amount,
                    cashbackBalance,
                    withdrawalAmount,
                    additionalInfo,
                    withdrawal,
                )
            },
            { charging ->
                buildChargingOnlyResult(cashbackBalance, additionalInfo, isBnplActive, charging)
            },
            { emptyResult() },
        )

        // A direction passed by the caller wins over a derived one. The flag can turn off here but
        // never on: a flow whose flag is false stays false even when the withdrawal balance is
        // available.
        val sharedData = shareDataRepository.sharedData
        // Read once so that direction, amount and flag are all written in a single copy below.
        val currentCashbackFlow = sharedData.cashbackFlow

        // Determine operation direction based on balance type if not already set
        val newDirection = direction ?: when (balance) {
            is BalanceInfo.ChargingWithdrawalBalanceInfo -> OperationKind.CHARGING
            is BalanceInfo.ChargingBalanceInfo -> OperationKind.CHARGING
            is BalanceInfo.WithdrawalBalanceInfo -> OperationKind.WITHDRAWAL
            else -> OperationKind.NONE
        }

        // Extract withdrawal amount for the stored amount
        val storedAmount = when (balance) {
            is BalanceInfo.ChargingWithdrawalBalanceInfo -> balance.withdrawalAmount
            is BalanceInfo.WithdrawalBalanceInfo -> balance.withdrawalAmount
            else -> 0
        }

        // Cashback stays on only if it was on and the balance with withdrawal is available
        val hasAvailableBalance = when (balance) {
            is BalanceInfo.ChargingWithdrawalBalanceInfo -> balance.isAvailable && currentCashbackFlow.isCashbackOn
            is BalanceInfo.WithdrawalBalanceInfo -> balance.isAvailable && currentCashbackFlow.isCashbackOn
            else -> false
        }

        // Update CashbackFlow state with computed values
        sharedData.cashbackFlow = currentCashbackFlow.copy(
            direction = newDirection,
            amount = storedAmount,
            isCashbackOn = hasAvailableBalance,
        )

        return balance
    }

    /**
     * Builds the combined result. With BNPL active the switch is disabled, the charge hint is
     * hidden and a BNPL-specific disable cause is set.
     */
    private fun buildChargingResult(
        isBnplActive: Boolean,
        amount: BigDecimal,
        cashbackBalance: BigDecimal,
        withdrawalAmount: Int,
        additionalInfo: TextImage?,
        withdrawalInfo: Withdrawal2,
        chargingInfo: Charging,
    ): BalanceInfo {
        val disableCause = if (isBnplActive) StringRes.chargingWithdrawalBnplDisabled else null
        val soonCount = chargingInfo.chargingSoonCount()
        val chargingSoonCountType = chargingInfo.chargingSoonCountType()
        val chargeHintVisible = !isBnplActive
        // The switch needs an unblocked withdrawal, a passing scenario check and no BNPL. For
        // example, in PAYMENT with amount 100 and minimum 100 it is off, because the amount must
        // be strictly above the minimum.
        val switchEnabled = !withdrawalInfo.isBlocked &&
            isPaymentAllowed(amount, cashbackBalance, withdrawalInfo.minPaymentAmount) &&
            !isBnplActive
        val showLowAmountWarning = isBelowMinimumPayment(amount)
        val showWithdrawalText = hasWithdrawal(withdrawalAmount)

        return BalanceInfo.ChargingWithdrawalBalanceInfo(
            cashbackBalance = cashbackBalance,
            additionalInfo = additionalInfo,
            disableCause = disableCause,
            isChargeHintVisible = chargeHintVisible,
            chargingSoonCount = soonCount,
            chargingSoonCountType = chargingSoonCountType,
            withdrawalAmount = withdrawalAmount,
            lowAmountWarningVisible = showLowAmountWarning,
            showWithdrawalText = showWithdrawalText,
            isEnabled = switchEnabled,
        )
    }

    /**
     * Follows the same switch and warning rules as the combined case but carries no charging
     * details. Its switch state goes into isAvailable, which the flow update reads.
     */
    private fun buildWithdrawalResult(
        isBnplActive: Boolean,
        amount: BigDecimal,
        cashbackBalance: BigDecimal,
        withdrawalAmount: Int,
        additionalInfo: TextImage?,
        withdrawalInfo: Withdrawal2,
    ): BalanceInfo {
        val disableCause = if (isBnplActive) StringRes.withdrawalBnplDisabled else null
        val switchEnabled = !withdrawalInfo.isBlocked &&
            isPaymentAllowed(amount, cashbackBalance, withdrawalInfo.minPaymentAmount) &&
            !isBnplActive
        val showLowAmountWarning = isBelowMinimumPayment(amount)
        val showWithdrawalText = hasWithdrawal(withdrawalAmount)

        return BalanceInfo.WithdrawalBalanceInfo(
            cashbackBalance = cashbackBalance,
            additionalInfo = additionalInfo,
            disableCause = disableCause,
            isAvailable = switchEnabled,
            withdrawalAmount = withdrawalAmount,
            lowAmountWarningVisible = showLowAmountWarning,
            showWithdrawalText = showWithdrawalText,
        )
    }

    /**
     * A charging-only result has no withdrawal amount or switch, so the flow update stores amount
     * 0 and turns cashback off.
     */
    private fun buildChargingOnlyResult(
        cashbackBalance: BigDecimal,
        additionalInfo: TextImage?,
        isBnplActive: Boolean,
        chargingInfo: Charging,
    ): BalanceInfo {
        val disableCause = if (isBnplActive) StringRes.chargingBnplDisabled else null
        val soonCount = chargingInfo.chargingSoonCount()
        val chargingSoonCountType = chargingInfo.chargingSoonCountType()
        val chargeHintVisible = !isBnplActive

        return BalanceInfo.ChargingBalanceInfo(
            cashbackBalance = cashbackBalance,
            additionalInfo = additionalInfo,
            disableCause = disableCause,
            isChargeHintVisible = chargeHintVisible,
            chargingSoonCount = soonCount,
            chargingSoonCountType = chargingSoonCountType,
        )
    }

    private fun emptyResult(): BalanceInfo = BalanceInfo.UnavailableBalanceInfo

    /**
     * Computes min(amount × ratio, balance, amount − minimum payment), raises it to at least 0 and
     * truncates it to a whole number. Example: amount 1000, ratio 0.3, balance 250 and minimum 100
     * give min(300, 250, 900) = 250. A zero or negative balance returns 0 at once.
     */
    private fun calculateCashbackAmount(
        amount: BigDecimal,
        withdrawal: Withdrawal2,
        balance: BigDecimal,
    ): Int {
        if (balance <= BigDecimal.ZERO) return 0
        val withPercentage = amount.multiply(withdrawal.repaymentRatio)
        val afterMinimum = amount.subtract(withdrawal.minPaymentAmount)
        val limitedByPercentage = if (withPercentage > balance) balance else withPercentage
        val limitedByMinimum = if (limitedByPercentage > afterMinimum) afterMinimum else limitedByPercentage
        val nonNegative = limitedByMinimum.max(BigDecimal.ZERO)
        return nonNegative.roundDown().toInt()
    }

    /**
     * Truncates toward zero; the value is already non-negative here, so this acts as a floor.
     */
    private fun BigDecimal.roundDown(): BigDecimal = setScale(0, RoundingMode.DOWN)

    /**
     * A fixed amount takes precedence over a percentage, and the type below checks in the same
     * order, so the count and the type agree.
     */
    private fun Charging.chargingSoonCount(): Int = amount ?: percentage ?: 0

    private fun Charging.chargingSoonCountType(): AmountType = when {
        amount != null -> AmountType.AMOUNT
        percentage != null -> AmountType.PERCENTAGE
        else -> AmountType.NONE
    }

    /**
     * True only in the scenarios listed in isPaymentScenario and only for amounts below 1, for
     * example 0.50.
     */
    private fun isBelowMinimumPayment(amount: BigDecimal): Boolean {
        return isPaymentScenario() && amount < BigDecimal.ONE
    }

    private fun hasWithdrawal(withdrawalAmount: Int): Boolean = withdrawalAmount > 0

    private fun isPaymentAllowed(
        amount: BigDecimal,
        balance: BigDecimal,
        minPaymentAmount: BigDecimal,
    ): Boolean {
        // Only the PAYMENT scenario adds limits: the amount must exceed the minimum and the
        // balance must be positive. Every other scenario passes.
        val scenario: ScenarioType = paymentScenarioUseCase.scenarioType
        return when (scenario) {
            ScenarioType.PAYMENT -> amount > minPaymentAmount && balance > BigDecimal.ZERO
            else -> true
        }
    }

    /**
     * True only for the listed token-creation and subscription scenarios; any other type, PAYMENT
     * included, gives false.
     */
    private fun isPaymentScenario(): Boolean {
        return when (paymentScenarioUseCase.scenarioType) {
            ScenarioType.PAYMENT_TOKEN_CREATE,
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_PAYMENT_TOOL_UPDATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY,
            -> true

            else -> false
        }
    }
}
