/*
 * Implements PaymentView2 as a presenter that keeps a ShareDataStore, and the only state it reads
 * is the scenario type in that store's shared data, through isRefillFlow. Many event callbacks
 * first call isRefillFlow and return at once in the REFILL_LEWIS scenario, so each such call reads
 * the shared data anew at that moment. The two when blocks list CardField and ButtonType values
 * explicitly, with no else branch.
 */
package app.analytics.events

import app.payment.model2.ScenarioType
import app.payment.text.PaymentEventListener
import result.ButtonType
import payment.ui2.CardField
import promo3.ExtMetricData
import sharedstate.ShareDataStore

/**
 * The store is the only dependency kept as a property, and isRefillFlow reads the scenario type
 * from it.
 */
class PaymentViewPresenter(
    eventListener: PaymentEventListener?,
    private val shareDataRepository: ShareDataStore
    ) : PaymentView2 {

    /**
     * Reads sharedData afresh on every call, with no caching, so the scenario held by the store at
     * the moment of each event decides the result.
     */
    private fun isRefillFlow(): Boolean {
        // Only ScenarioType.REFILL_LEWIS counts as refill; every other scenario type returns false.
        if (shareDataRepository.sharedData.scenarioType != ScenarioType.REFILL_LEWIS) {
            return false
        }
        return true
    }

    override fun setAfterPayVisible(afterPay: Boolean) {

    }

    override fun setAfterPayAvailable(afterPay: Boolean) {

    }

    override fun setAfterPayEnabled(afterPay: Boolean) {

    }

    override fun onBackPressedRefill() {
        // Returns early when the shared scenario is REFILL_LEWIS. The same guard opens the other
        // refill-checked callbacks below, so any code added after it runs only outside that
        // scenario.
        if (isRefillFlow()) return
    }

    override fun onTimerExpired() {
        if (isRefillFlow()) return
    }

    override fun onResendCodeClicked() {
        if (isRefillFlow()) return
    }

    override fun onEditCardClicked() {
        if (isRefillFlow()) return
    }

    override fun onOkPressed() {
        if (isRefillFlow()) return
    }

    /**
     * Unlike the guarded callbacks around it, this one has no refill check, so work added here
     * runs in every scenario.
     */
    override fun onAddCardClicked() {

    }

    override fun onNextClicked() {
        if (isRefillFlow()) return
    }

    override fun onOtpEntered() {
        if (isRefillFlow()) return
    }

    override fun onRefillSuccess() {
        if (isRefillFlow()) return
    }

    override fun onLinkClicked() {
        if (isRefillFlow()) return
    }

    override fun openServiceDetails(serviceName: String) {
    }

    override fun onSettingsOpened() {
        if (isRefillFlow()) return
    }

    override fun onConfirmPressed() {
        if (isRefillFlow()) return
    }

    override fun onRetryPayment() {
        if (isRefillFlow()) return
    }

    override fun onCardFormOpened() {
        if (isRefillFlow()) return
    }

    /**
     * Guarded like onBackPressedRefill; the plain onBackPressed override further down has no
     * refill check.
     */
    override fun onRefillBackPressed() {
        if (isRefillFlow()) return
    }

    override fun showServiceName(serviceName: String) {
    }

    override fun showAmount(amount: String) {
    }

    override fun showInputField(inputCardFormType: CardField) {
        // Lists CARD, DATE and CVC in one shared branch with no else; giving one field its own
        // behaviour means splitting that branch.
        when (inputCardFormType) {
            CardField.CARD,
            CardField.DATE,
            CardField.CVC -> {}
        }
    }

    override fun showAfterPayBanner(afterPay: Boolean) {
    }

    override fun setAfterPayMode(afterPay: Boolean) {

    }

    override fun hideAfterPayBlock(afterPay: Boolean) {
    }

    override fun showAfterPayHint(afterPay: Boolean) {
    }

    override fun updateAfterPayState(afterPay: Boolean) {
    }

    override fun showCodeError(error: String) {
    }

    override fun showErrorMessage(error: String) {
    }

    override fun setButtonLoading(afterPay: Boolean) {
    }

    override fun setPaymentMethodEnabled(afterPay: Boolean) {
    }

    override fun setSaveCardEnabled(isOn: Boolean) {
    }

    override fun setSubmitEnabled(afterPay: Boolean) {
    }

    override fun onPaymentStarted() {
    }

    override fun onPaymentCancelled() {
    }

    override fun onCheckboxToggled() {
    }

    override fun setBalanceVisible(afterPay: Boolean) {
    }

    override fun setInstallmentsVisible(afterPay: Boolean) {
    }

    override fun setCardSaveVisible(afterPay: Boolean) {
    }

    override fun setBankSelectorVisible(afterPay: Boolean) {
    }

    /**
     * The nullable bankName is not examined before the refill guard, so a null name and a named
     * bank take the same path.
     */
    override fun onBankSelected(bankName: String?) {
        if (isRefillFlow()) return
    }

    override fun setSwitchState(isOn: Boolean) {
    }

    override fun onSupportCalled() {
    }

    override fun onInfoShown() {
    }

    override fun onTabSwitched() {
    }

    override fun onReloadRequested() {
    }

    override fun onCvcFocused() {
    }

    override fun setCvcHintVisible(afterPay: Boolean) {
    }

    /**
     * None of the five metric hooks checks the refill scenario.
     */
    override fun trackMetricView(extMetricData: ExtMetricData) {
    }

    override fun trackMetricClicked(extMetricData: ExtMetricData) {
    }

    override fun trackMetricSubmit(extMetricData: ExtMetricData) {
    }

    override fun trackMetricError(extMetricData: ExtMetricData) {
    }

    override fun trackMetricShown(extMetricData: ExtMetricData) {
    }

    override fun onAnimationEnded() {
    }

    override fun onPolicyOpened() {
    }

    override fun onDetailsExpanded() {
    }

    override fun onDetailsCollapsed() {
    }

    override fun onHelpClicked() {
    }

    override fun onRetryClicked() {
    }

    override fun onCancelConfirmed() {
    }

    override fun onScanCardClicked() {
    }

    override fun onPinEntered() {
    }

    override fun onTermsShown() {
    }

    override fun onDialogDismissed() {
    }

    override fun onErrorDismissed() {
    }

    override fun onScreenResumed() {
    }

    override fun onKeyboardShown() {
    }

    override fun onAgreementAccepted() {
    }

    override fun onFormReset() {
    }

    override fun onBackPressed() {
    }

    override fun onKeyboardHidden() {
    }

    override fun onLoadingStarted() {
    }

    override fun onLoadingFinished() {
    }

    override fun onSwipe() {
    }

    override fun onDialogShown() {
    }

    override fun onCloseClicked() {
    }

    override fun onSmsRequested() {
    }

    override fun onSmsReceived() {
    }

    override fun onTimerTick() {
    }

    override fun onValidationPassed() {
    }

    /**
     * Like the phone and no-receipt callbacks after it, this has no refill guard and behaves the
     * same in every scenario.
     */
    override fun onEmailSubmitted() {
    }

    override fun onPhoneSubmitted() {
    }

    override fun onWithoutReceiptSubmitted() {
    }

    override fun handleButtonClick(buttonType: ButtonType) {
        // Seven ButtonType values share one branch with no else; handling one button differently
        // means moving that value into its own branch.
        when (buttonType) {
            ButtonType.REPEAT,
            ButtonType.NEW_PAY,
            ButtonType.CALL_SUPPORT,
            ButtonType.CHECK,
            ButtonType.AUTO_PAY_CONNECT,
            ButtonType.AUTO_PAY_OPEN_ACTION,
            ButtonType.COPY_ERROR -> {}
        }
    }
}
