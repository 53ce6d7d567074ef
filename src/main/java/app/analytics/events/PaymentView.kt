/*
 * Declares the screen-side contract a payment presenter drives: progress and loader toggles,
 * messages, errors and crashes, auth and tool state, session prompts, input forms, promo, cashback
 * and carousel content, bank and empty states, and several metric hooks. It holds no state or
 * logic. Each call is a one-way command to the implementing screen, and the declarations
 * themselves impose no call order.
 */
package app.analytics.events

import app.loyalty.CarouselPromo
import app.loyalty.PelneNiaChip
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.model.FiscalType
import app.payment.model.PaymentScreen
import app.payment.model3.SelectionMode
import payment.ui2.CardField
import promo3.ComponentType
import promo3.EventMetrics

interface PaymentView {
    /**
     * logMetric, sendMetric, trackMetric and trackEvent share the same EventMetrics signature, so
     * any difference between them lies only in how the implementing screen handles each.
     */
    fun logMetric(metricData: EventMetrics)
    fun showMessage(message: Map<String, String>)
    fun showProgress()
    fun showLoading()
    fun hideProgress()
    fun hideLoader()
    /**
     * setLoadingVisible drives showing and hiding through one Boolean, alongside the separate
     * showLoading and hideLoader pair.
     */
    fun setLoadingVisible(isOn: Boolean)
    fun showSuccess()
    /**
     * The message text may be null, but messageError is a required map, so callers must pass a map
     * even when there is no text.
     */
    fun showErrorMessage(message: String?, messageError: Map<String, String>)
    fun hideSuccess()
    fun showWarning()
    fun showInfo(message: Map<String, String>)
    fun showNotice(message: Map<String, String>)
    fun hideWarning()
    fun hideInfo()
    fun showOfflineMode()
    fun hideOfflineMode()
    /**
     * The crash arrives as text, with only the message nullable; the stack trace is required.
     */
    fun showCrash(message: String?, stackTrace: String)
    fun setSsoUserId(ssoUserId: String?)
    fun showNoTools()

    fun showError(errorCode: String, isFatal: Boolean)
    fun sendMetric(metricData: EventMetrics)
    fun showRetry()
    fun hideRetry()

    /**
     * isAuthUser is a nullable Boolean, so implementations receive three distinct values, true,
     * false and null, and must handle each.
     */
    fun updateAuthState(
        isAuthUser: Boolean?,
        paymentTool: PaymentMethod?,
        btnEditAvailable: Boolean
    )

    /**
     * Adds refill, profile and logout flags to the auth update; unlike updateAuthState,
     * btnEditAvailable is nullable here, and isRefill is the only required Boolean.
     */
    fun updateToolState(
        isAuthUser: Boolean?,
        paymentTool: PaymentMethod?,
        btnEditAvailable: Boolean?,
        isRefill: Boolean,
        showProfile: Boolean?,
        isLogoutSupported: Boolean?
    )

    fun setPaymentTool(currentTool: PaymentMethod?)
    fun showCurrentTool(currentTool: PaymentMethod?)
    fun setDestination(destination: FiscalType?, isAvailable: Boolean)
    fun showCancel()
    fun hideCancel()
    fun showConfirm()
    fun hideConfirm()
    fun showNext()
    fun setSessionId(sessionId: String?)
    fun setSessionPrompt(sessionId: String?)
    fun showPrompt()
    fun showSsoLogin()
    fun showSessionAlert(sessionId: String?)
    fun showAlert()
    fun hideAlert()
    fun openSession(sessionId: String?)
    fun showSessionInfo(sessionId: String?)
    fun openService(serviceId: String)
    /**
     * hostPackage is required while serviceToken may be null.
     */
    fun openHostApp(serviceToken: String?, hostPackage: String)

    fun showInputForm(inputForm: CardField, isValid: Boolean)
    fun hideInputForm()
    fun showSummary()
    fun hideSummary()
    /**
     * The chip list is paired with the PaymentScreen it belongs to, so one call targets a specific
     * screen.
     */
    fun showCashbackTools(toolsWithCashback: List<PelneNiaChip>, screen: PaymentScreen)
    fun showOutOfDebts(isOutOfDebs: Boolean)
    fun showSubmit()
    fun hideSubmit()
    fun hideService()
    fun hideHelp()
    fun hideErrorMessage()

    fun setTopUpVisible(withTopUpLewis: Boolean)
    fun setValid(isValid: Boolean)
    fun showHelp()
    fun showType(type: SelectionMode)
    fun showFiscalType(fiscalType: FiscalType)
    fun showToolDetails(paymentTool: PaymentMethod?)
    /**
     * Here both isAuthUser and isBtnEditAvailable are plain Booleans and the complex type is
     * required, unlike in the auth and tool state updates.
     */
    fun showServiceDetails(
        isBtnEditAvailable: Boolean,
        complexType: PaymentMethodType,
        serviceToken: String?,
        isAuthUser: Boolean
    )

    fun showComplexType(complexType: PaymentMethodType)
    fun showComplexTypeDetails(complexType: PaymentMethodType)
    fun hideFooter()
    fun showBack()

    /**
     * The component type is passed both as a ComponentType and as an optional raw string, together
     * with the set of supported types and the screen name.
     */
    fun showComponent(
        componentType: ComponentType,
        componentTypeString: String?,
        supportedPromoTypes: Set<ComponentType>,
        screenName: String
    )

    fun showCashback()
    fun hideCashback()
    fun showPromo()
    fun hidePromo()
    fun showLoyalty()
    fun hideLoyalty()
    fun showTopUp()
    fun showRefill()
    fun showBalance()
    fun hideBanner()
    fun showDetails()
    /**
     * showCarouselItem takes a single promo, while showCarousel takes the whole list.
     */
    fun showCarouselItem(carouselPromoItem: CarouselPromo)
    fun showCarousel(carouselPromoItems: List<CarouselPromo>)
    fun hideDetails()
    fun showTitle()
    fun hideTitle()
    fun trackMetric(metricData: EventMetrics)
    fun hideKeyboard()

    fun showLoginMessage(message: Map<String, String>)
    fun showWelcome()
    fun hideWelcome()
    fun showAccount()
    fun hideAccount()
    fun showRecovery()
    fun showLogin()
    fun hideRecovery()
    fun hideError()

    /**
     * bankName may be null, while isWebClientActive is always given.
     */
    fun showBank(
        bankName: String?,
        isWebClientActive: Boolean
    )

    fun hideBank()
    fun showEmptyState()
    fun hideEmptyState()

    fun trackEvent(metricData: EventMetrics)
}
