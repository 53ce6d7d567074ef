/*
 * Declares the payment screen contract that PaymentViewPresenter in this package implements. It
 * has display and setter methods taking a string, a CardField or a Boolean flag, and callbacks
 * named for user and lifecycle events. It also has one ButtonType dispatcher and five metric
 * tracking methods that each take ExtMetricData.
 */
package app.analytics.events

import payment.ui2.CardField
import result.ButtonType
import promo3.ExtMetricData

interface PaymentView2 {

    fun showServiceName(serviceName: String)
    fun showAmount(amount: String)
    /**
     * Takes which card input to show; the presenter switches over CARD, DATE and CVC.
     */
    fun showInputField(inputCardFormType: CardField)
    fun showAfterPayBanner(afterPay: Boolean)
    fun showCodeError(error: String)
    fun showErrorMessage(error: String)

    fun setButtonLoading(afterPay: Boolean)
    fun setPaymentMethodEnabled(afterPay: Boolean)
    /**
     * Takes isOn rather than the afterPay flag its neighbours use; setSwitchState takes the same
     * name.
     */
    fun setSaveCardEnabled(isOn: Boolean)
    fun setBalanceVisible(afterPay: Boolean)
    fun setInstallmentsVisible(afterPay: Boolean)
    fun setCardSaveVisible(afterPay: Boolean)
    fun setBankSelectorVisible(afterPay: Boolean)
    fun setAfterPayAvailable(afterPay: Boolean)
    fun setCvcHintVisible(afterPay: Boolean)
    fun setAfterPayMode(afterPay: Boolean)
    fun setAfterPayEnabled(afterPay: Boolean)
    fun setAfterPayVisible(afterPay: Boolean)
    fun hideAfterPayBlock(afterPay: Boolean)
    fun showAfterPayHint(afterPay: Boolean)

    fun updateAfterPayState(afterPay: Boolean)
    fun setSwitchState(isOn: Boolean)
    fun setSubmitEnabled(afterPay: Boolean)

    fun openServiceDetails(serviceName: String)

    fun onCardFormOpened()
    fun onRefillSuccess()
    fun onPinEntered()
    fun onRefillBackPressed()
    fun onTermsShown()
    fun onConfirmPressed()
    fun onDialogDismissed()
    fun onErrorDismissed()
    fun onScreenResumed()
    fun onKeyboardShown()
    fun onPaymentStarted()
    fun onPaymentCancelled()
    fun onCheckboxToggled()
    fun onAgreementAccepted()
    fun onTabSwitched()
    fun onLinkClicked()
    fun onRetryPayment()
    fun onReloadRequested()
    fun onCvcFocused()
    fun onPolicyOpened()
    fun onSettingsOpened()
    /**
     * The bank name is nullable, so a selection may be reported without a name.
     */
    fun onBankSelected(bankName: String?)
    fun onResendCodeClicked()
    fun onEditCardClicked()
    fun onInfoShown()
    fun onCancelConfirmed()
    fun onAnimationEnded()
    fun onKeyboardHidden()
    fun onOkPressed()
    fun onHelpClicked()
    fun onRetryClicked()
    fun onSupportCalled()
    fun onAddCardClicked()
    fun onScanCardClicked()
    fun onFormReset()
    fun onNextClicked()
    fun onDetailsExpanded()
    fun onDetailsCollapsed()
    fun onBackPressed()
    fun onCloseClicked()
    /**
     * Separate from onRefillBackPressed and onBackPressed; each has its own override in the
     * presenter.
     */
    fun onBackPressedRefill()
    fun onLoadingStarted()
    fun onLoadingFinished()
    fun onSwipe()
    fun onDialogShown()
    fun onSmsRequested()
    fun onSmsReceived()
    fun onTimerTick()
    fun onTimerExpired()
    fun onValidationPassed()
    fun onOtpEntered()
    /** The receipt goes by e-mail, by phone, or none is wanted: the choice was saved. */
    fun onEmailSubmitted()
    fun onPhoneSubmitted()
    fun onWithoutReceiptSubmitted()

    /**
     * Takes the tapped result-screen button; the presenter's when lists seven ButtonType values in
     * one branch with no else.
     */
    fun handleButtonClick(buttonType: ButtonType)

    /**
     * The five tracking hooks share ExtMetricData and differ only in the stage they name: view,
     * click, submit, error or shown.
     */
    fun trackMetricView(extMetricData: ExtMetricData)
    fun trackMetricClicked(extMetricData: ExtMetricData)
    fun trackMetricSubmit(extMetricData: ExtMetricData)
    fun trackMetricError(extMetricData: ExtMetricData)
    fun trackMetricShown(extMetricData: ExtMetricData)
}
