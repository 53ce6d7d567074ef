/*
 * Holds the state of the screen where the user picks how to get a fiscal receipt: by e-mail, by
 * phone or with no receipt. onStart merges the gateway's stored fiscal data with any input typed
 * earlier, publishes it and picks the initial method. Each input change or method switch then
 * reruns validation through processSelectedMethod, which updates the flags the view observes.
 * submit saves the chosen contact and type, and both submit and onContinue report analytics, clear
 * local input and close the navigator. isErrorOccurred decides whether error flags are pushed: it
 * is on after onStart or a method switch and off while the user types.
 */
package fiscal.delivery

import android.util.Patterns
import app.analytics.events.AnalyticsUseCase
import app.analytics.events.FiscalDataGateway
import app.analytics.events.PaymentView
import app.payment.model.FiscalData
import app.payment.model.FiscalType
import app.res.IdRes
import app.ui.isTenDigits
import app.ui.normalizePhone
import app.ui.reapplyValue
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

/**
 * ViewModel модуля выбора способа получения чека.
 */
class FiscalDeliveryViewModel(
    private val fiscalDeliveryUseCase: FiscalDataGateway,
    private val analyticsUseCase: AnalyticsUseCase,
    private val metricPushEvent: PaymentView
) : BaseViewModel(), FiscalDeliveryContract {

    /**
     * Every exposed observable is a SingleLiveEvent; emailValid carries the validity of whichever
     * input is active, because validatePhone writes to it as well.
     */
    override val deliveryData = SingleLiveEvent<FiscalData>()
    override val selectedMethod = SingleLiveEvent<FiscalType>()
    override val emailError = SingleLiveEvent<Boolean>()
    override val emailValid = SingleLiveEvent<Boolean>()
    override val phoneValid = SingleLiveEvent<Boolean>()
    private val phoneError = SingleLiveEvent<Boolean>()

    /**
     * Input typed by the user, kept across onStart calls so it overrides the stored data; null
     * means nothing was typed since the last reset.
     */
    private var email: String? = null
    private var phone: String? = null
    /**
     * When true, validation also writes emailError or phoneValid; typing clears it, so those flags
     * stay untouched until the next onStart or method switch.
     */
    private var isErrorOccurred = false
    /**
     * Set when an input drops below 3 characters and cleared only when validation sees exactly 3;
     * the submitted-once flags record whether the metric event for the current input has fired.
     */
    private var isLessThan3Chars = true
    private var isEmailSubmittedOnce = true
    private var isPhoneSubmittedOnce = true

    /**
     * Установка значений по умолчанию.
     */
    override fun onStart() {
        isErrorOccurred = true
        val currentData = fiscalDeliveryUseCase.getFiscalData()
        val updatedData = currentData.let {
            // Locally held input wins over the gateway's value; otherwise the stored value is
            // cached, with the phone normalized first.
            if (email != null) it.copy(email = email!!) else it.also { email = it.email }
        }.let {
            if (phone != null) it.copy(phone = phone!!) else it.also {
                phone = it.phone?.normalizePhone()
            }
        }
        deliveryData.setValue(updatedData)
        // The gateway's type is used only when nothing is selected, as on first start or after
        // resetFilledData; otherwise the current choice is kept and reapplied.
        if (selectedMethod.getValue() == null) {
            selectedMethod.setValue(deliveryData.getValue()?.fiscalType)
        } else {
            selectedMethod.reapplyValue()
        }
        processSelectedMethod()
    }

    /**
     * Вызывается при продолжении проверки данных.
     */
    override fun onContinue() {
        // The event is chosen by the type in deliveryData as published by onStart, not by the
        // current selection.
        when (deliveryData.getValue()?.fiscalType) {
            FiscalType.EMAIL -> analyticsUseCase.onPaymentStarted()
            FiscalType.PHONE -> analyticsUseCase.onPinEntered()
            else -> analyticsUseCase.onValidationPassed()
        }
        metricPushEvent.showLoyalty()
        // Reset comes before closing, so the next onStart reads fresh values from the gateway.
        resetFilledData()
        PaySdk.instance.navigator.close()
    }

    /**
     * Вызывается при отмене получения чека.
     */
    override fun onCancel() {
        analyticsUseCase.onTimerExpired()
        metricPushEvent.showLoyalty()
        metricPushEvent.showNoTools()
    }

    /**
     * Сохранение данных.
     */
    override fun submit() {
        selectedMethod.getValue()?.let { type ->
            when (type) {
                FiscalType.EMAIL -> {
                    // A null input skips the save, but the type is still stored below.
                    email?.let { fiscalDeliveryUseCase.setFiscalEmail(it) }
                    analyticsUseCase.onEmailSubmitted()
                }
                FiscalType.PHONE -> {
                    // The stored phone gets a leading 7, e.g. 9001234567 becomes 79001234567.
                    phone?.let { fiscalDeliveryUseCase.setFiscalPhone("7$it") }
                    analyticsUseCase.onPhoneSubmitted()
                }
                FiscalType.NONE -> analyticsUseCase.onWithoutReceiptSubmitted()
            }
            fiscalDeliveryUseCase.setFiscalCheckType(type)
            metricPushEvent.showFiscalType(type)
            resetFilledData()
            PaySdk.instance.navigator.close()
        }
    }

    /**
     * Вызывается при выборе типа отправки чека.
     */
    override fun onMethodSelected(methodViewId: Int) {
        // Unknown view ids fall back to EMAIL without any analytics event.
        val newType = when (methodViewId) {
            IdRes.emailOption -> {
                analyticsUseCase.onAddCardClicked()
                FiscalType.EMAIL
            }
            IdRes.phoneOption -> {
                analyticsUseCase.onPolicyOpened()
                FiscalType.PHONE
            }
            IdRes.noneOption -> {
                analyticsUseCase.onRetryClicked()
                FiscalType.NONE
            }
            else -> FiscalType.EMAIL
        }
        // Choosing the method that is already selected does nothing; a real switch turns on error
        // output and revalidates.
        if (selectedMethod.getValue() != newType) {
            selectedMethod.setValue(newType)
            isErrorOccurred = true
            processSelectedMethod()
        }
    }

    /**
     * Вызывается при изменении e-mail.
     */
    override fun onEmailChanged(email: String) {
        // An identical value is ignored, so validation and metric events do not repeat.
        if (this.email == email) return
        this.email = email
        isErrorOccurred = false
        // Example: after "ab" the short flag is set and isEmailSubmittedOnce becomes false; typing
        // "abc" then fires the 3-character event in validateEmail, which sets both flags back.
        checkLessThan3Chars(email)
        isEmailSubmittedOnce = if (isLessThan3Chars) false else isEmailSubmittedOnce
        processSelectedMethod()
    }

    /**
     * Вызывается при изменении телефона.
     */
    override fun onPhoneChanged(phone: String) {
        if (this.phone == phone) return
        this.phone = phone
        isErrorOccurred = false
        checkLessThan3Chars(phone)
        isPhoneSubmittedOnce = if (isLessThan3Chars) false else isPhoneSubmittedOnce
        processSelectedMethod()
    }

    /**
     * Сброс данных.
     */
    private fun resetFilledData() {
        // isLessThan3Chars and isErrorOccurred are left as they are; onStart sets isErrorOccurred
        // again.
        email = null
        phone = null
        selectedMethod.setValue(null)
        isPhoneSubmittedOnce = true
        isEmailSubmittedOnce = true
    }

    /**
     * Валидация e-mail.
     */
    private fun validateEmail() {
        phoneValid.setValue(null)
        // A null e-mail counts as invalid; otherwise the platform e-mail pattern decides.
        val isValid = email?.let { Patterns.EMAIL_ADDRESS.matcher(it).matches() } ?: false
        emailValid.setValue(isValid)
        // emailError receives the validity value itself, and only after onStart or a method
        // switch.
        if (isErrorOccurred) emailError.setValue(isValid)
        email?.let {
            if (it.length == 3) {
                analyticsUseCase.onLoadingStarted()
                metricPushEvent.showRecovery()
                isLessThan3Chars = false
                isEmailSubmittedOnce = true
            }
        }
        if (isValid && !isEmailSubmittedOnce) {
            isEmailSubmittedOnce = true
            metricPushEvent.showRecovery()
        }
    }

    /**
     * Валидация телефона.
     */
    private fun validatePhone() {
        emailError.setValue(null)
        if (phone?.length == 3) {
            analyticsUseCase.onInfoShown()
            metricPushEvent.hideHelp()
            isLessThan3Chars = false
            isPhoneSubmittedOnce = true
        }
        // isValid is null when no phone is held; phoneValid is written only after onStart or a
        // method switch.
        val isValid = phone?.isTenDigits()
        emailValid.setValue(isValid)
        if (isErrorOccurred) phoneValid.setValue(isValid)
        if (isValid == true && !isPhoneSubmittedOnce) {
            isPhoneSubmittedOnce = true
            metricPushEvent.hideHelp()
        }
    }

    /**
     * Проверка значения меньше 3 символов.
     */
    private fun checkLessThan3Chars(value: String) {
        // This never sets the flag to false; the validators clear it at exactly 3 characters.
        if (value.length < 3) isLessThan3Chars = true
    }

    /**
     * Подготовка данных при выборе типа отправки чека.
     */
    private fun processSelectedMethod() {
        when (selectedMethod.getValue()) {
            FiscalType.EMAIL -> validateEmail()
            FiscalType.PHONE -> validatePhone()
            // With no receipt there is nothing to check, so both error flags are cleared and
            // emailValid is forced to true.
            FiscalType.NONE -> {
                emailError.setValue(null)
                phoneValid.setValue(null)
                emailValid.setValue(true)
            }
            null -> Unit
        }
    }
}
