/*
 * Reports payment-screen events to the RenneTixTracker singleton, which is looked up through
 * RenneTixTracker.instance on every call. The class keeps no state of its own beyond the injected
 * Gson. Most callbacks send a fixed id with a map from an EventFactory builder. The five session
 * callbacks all go through sendSessionEvent and differ only in the action string. The four metric
 * callbacks take both the id and the params from an EventMetrics entry and add app info.
 * setSsoUserId sends nothing, showComponent reports through showCrash, and
 * PaySdk.instance.config() is read at call time for the package name and app version.
 */
package app.analytics.events

import payment.ui2.CardField
import com.google.gson.Gson
import app.payment.tools.EventFactory
import events.bankNameOrDefault
import events.paymentToolName
import events.truncate
import format.appendSpace
import json.ChipJson
import app.loyalty.CarouselPromo
import app.loyalty.PelneNiaChip
import app.rennetix.RenneTixTracker
import app.payment.method.PaymentMethod
import app.payment.method.PaymentMethodType
import app.payment.model.FiscalType
import app.payment.model.PaymentScreen
import promo3.ComponentType
import promo3.EventMetrics
import ru.telvolin.paysdk.PaySdk
import screens.toPaymentName
import app.payment.model3.SelectionMode
import transliteration.transliterateLower

/**
 * Turns each EventDataSource callback into one RenneTixTracker.track call: a numeric event id
 * plus the parameter map built by EventFactory. Map and list arguments are turned into JSON
 * strings with gson first. Several callbacks share an id, and then only the payload tells them
 * apart.
 */
internal class PaymentEventSender(
    private val gson: Gson
) : EventDataSource {

    override fun showInputForm(inputForm: CardField, isValid: Boolean) {
        // CARD, DATE and CVC each get their own id (27, 28 and 29) and their own event class, and
        // all three carry only the isValid flag.
        when (inputForm) {
            CardField.CARD ->
                RenneTixTracker.instance.track(
                    27,
                    EventFactory.CardNumberValidEvent(isValid)
                        .build()
                )

            CardField.DATE ->
                RenneTixTracker.instance.track(
                    28,
                    EventFactory.CardDateValidEvent(isValid)
                        .build()
                )

            CardField.CVC ->
                RenneTixTracker.instance.track(
                    29,
                    EventFactory.CardCvcValidEvent(isValid)
                        .build()
                )
        }
    }

    /**
     * showSubmit, hideSubmit and hideSummary all build the same PanelEvent, so only their ids 95,
     * 94 and 92 tell them apart.
     */
    override fun showSubmit() {
        RenneTixTracker.instance.track(
            95,
            EventFactory.PanelEvent().build()
        )
    }

    /**
     * Shares id 21 with showLoading; only the event class differs.
     */
    override fun hideProgress() {
        RenneTixTracker.instance.track(
            21,
            EventFactory.HideProgressEvent().build()
        )
    }

    override fun showConfirm() {
        RenneTixTracker.instance.track(
            12,
            EventFactory.ConfirmEvent().build()
        )
    }

    /**
     * Many callbacks here use id 9, each passing a different screen string to ScreenEvent, so the
     * string is the only thing separating this call from the other id-9 calls.
     */
    override fun showTitle() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("logout").build()
        )
    }

    override fun showAlert() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("init").build()
        )
    }

    override fun showProgress() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("payment").build()
        )
    }

    /**
     * Shares id 46 with showWarning, which builds WarningEvent instead.
     */
    override fun hideCancel() {
        RenneTixTracker.instance.track(
            46,
            EventFactory.HideCancelEvent().build()
        )
    }

    override fun showSuccess() {
        RenneTixTracker.instance.track(
            13,
            EventFactory.SuccessEvent().build()
        )
    }

    /**
     * A null tool still sends the event: the safe calls leave businessType and paymentMethod null,
     * and paymentToolName receives null. setCurrentTool builds the same three fields, but under id
     * 47 with CurrentToolEvent.
     */
    override fun setPaymentTool(paymentTool: PaymentMethod?) {
        RenneTixTracker.instance.track(
            68,
            EventFactory.PaymentToolEvent(
                toolType = paymentToolName(paymentTool),
                businessType = paymentTool?.chips?.text,
                paymentMethod = paymentTool?.chips?.businessName
            ).build()
        )
    }

    /**
     * The map is serialised to one JSON string, so mapOf("k" to "v") gives {"k":"v"}. showMessages
     * uses the same id 64 and the same fields, but with ThreeDsMessageEvent.
     */
    override fun showInfo(message: Map<String, String>) {
        RenneTixTracker.instance.track(
            64,
            EventFactory.ThreeDsEvent(
                message = gson.toJson(message),
                methodType = "3ds"
            ).build()
        )
    }

    override fun showEmptyState() {
        RenneTixTracker.instance.track(
            58,
            EventFactory.EmptyStateEvent().build()
        )
    }

    /**
     * Sends no event and only hands the id, possibly null, to the tracker. Inside apply the closer
     * implicit receiver is the tracker, so a tracker member named setSsoUserId is chosen over this
     * override. Renaming that member would turn this call into self-recursion.
     */
    override fun setSsoUserId(ssoUserId: String?) {
        RenneTixTracker.instance.apply {
            setSsoUserId(ssoUserId)
        }
    }

    /**
     * A null message falls back to the transliterated fixed text, and the map goes out as JSON in
     * the stacktrace field. This method and showCrash both use id -1 and ErrorMessageEvent, so
     * only the stacktrace content differs between them.
     */
    override fun showErrorMessage(
        message: String?,
        messageError: Map<String, String>
    ) {
        RenneTixTracker.instance.track(
            -1,
            EventFactory.ErrorMessageEvent(
                errorCode = message
                    ?: "Неизвестная ошибка".transliterateLower(),
                stacktrace = gson.toJson(messageError)
            ).build()
        )
    }

    /**
     * The stack trace passes through truncate before it is sent. showComponent also calls this
     * method with the message it builds.
     */
    override fun showCrash(message: String?, stackTrace: String) {
        RenneTixTracker.instance.track(
            -1,
            EventFactory.ErrorMessageEvent(
                errorCode = message
                    ?: "Неизвестная ошибка".transliterateLower(),
                stacktrace = stackTrace.truncate()
            ).build()
        )
    }

    override fun setCurrentTool(currentTool: PaymentMethod?) {
        RenneTixTracker.instance.track(
            47,
            EventFactory.CurrentToolEvent(
                toolType = paymentToolName(currentTool),
                businessType = currentTool?.chips?.text,
                paymentMethod = currentTool?.chips?.businessName
            ).build()
        )
    }

    override fun showDetails() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("otp").build()
        )
    }

    /**
     * Shares id 2 with the session events and openHostService.
     */
    override fun showSsoLogin() {
        RenneTixTracker.instance.track(
            2,
            EventFactory.SsoLoginEvent().build()
        )
    }

    /**
     * true maps to "tapOutOfDebts" and false maps to "tapRecStat", both under id 52.
     */
    override fun showOutOfDebts(isOutOfDebs: Boolean) {
        val outOfDebsType =
            if (isOutOfDebs)
                "tapOutOfDebts"
            else
                "tapRecStat"

        RenneTixTracker.instance.track(
            52,
            EventFactory.OutOfDebtsEvent(outOfDebsType).build()
        )
    }

    /**
     * isAuthUser.toString() on a Boolean? yields "true", "false" or "null", so a missing value is
     * still sent as text.
     */
    override fun updateToolState(
        isAuthUser: Boolean?,
        paymentTool: PaymentMethod?,
        btnEditAvailable: Boolean?,
        isRefill: Boolean,
        showProfile: Boolean?,
        isLogoutSupported: Boolean?
    ) {
        // When isRefill is true, currentTool is sent as null whatever paymentTool holds. The other
        // nullable flags are passed through without conversion. showServiceDetails also uses id
        // 17.
        RenneTixTracker.instance.track(
            17,
            EventFactory.ToolStateEvent(
                isAuthUser = isAuthUser.toString(),
                currentTool = if (!isRefill)
                    paymentToolName(paymentTool)
                else null,
                btnEditAvailable = btnEditAvailable,
                showProfile = showProfile,
                logoutSupported = isLogoutSupported,
            ).build()
        )
    }

    override fun showMessages(message: Map<String, String>) {
        RenneTixTracker.instance.track(
            64,
            EventFactory.ThreeDsMessageEvent(
                message = gson.toJson(message),
                methodType = "3ds"
            ).build()
        )
    }

    override fun showNoTools() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("cheque").build()
        )
    }

    override fun hideInputForm() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("extMobCommerce").build()
        )
    }

    override fun setSessionPrompt(sessionId: String?) {
        sendSessionEvent(sessionId, "render")
    }

    /**
     * Shares id 20 with showRetryButton.
     */
    override fun hideRetry() {
        RenneTixTracker.instance.track(
            20,
            EventFactory.RetryEvent().build()
        )
    }

    /**
     * Only the promo's businessName is sent. showCarousel sends the whole list under id 99.
     */
    override fun showCarouselItem(carouselPromoItem: CarouselPromo) {
        RenneTixTracker.instance.track(
            100,
            EventFactory.CarouselItemEvent(carouselPromoItem.businessName).build()
        )
    }

    override fun showSessionAlert(sessionId: String?) {
        sendSessionEvent(sessionId, "init")
    }

    /**
     * All five session callbacks funnel here, so they share id 2 with showSsoLogin and
     * openHostService; the action string and the payload class tell them apart. The package name
     * is read from the PaySdk config on every call and is not cached. For example,
     * setSession("s1") sends sessionId s1 with action startPayment.
     */
    private fun sendSessionEvent(sessionId: String?, action: String) {
        RenneTixTracker.instance.track(
            2,
            EventFactory.SessionEvent(
                sessionId = sessionId,
                packageName = PaySdk.instance.config().packageName(),
                action = action
            ).build()
        )
    }

    /**
     * Shares id 38 with hideRecovery: "after" here, "before" there.
     */
    override fun showSummary() {
        RenneTixTracker.instance.track(
            38,
            EventFactory.BannerEvent("after").build()
        )
    }

    override fun updateSession(sessionId: String?) {
        sendSessionEvent(sessionId, "update")
    }

    override fun showTopUp() {
        RenneTixTracker.instance.track(
            33,
            EventFactory.TopUpEvent().build()
        )
    }

    override fun hideOfflineMode() {
        RenneTixTracker.instance.track(
            89,
            EventFactory.HideOfflineEvent().build()
        )
    }

    /**
     * The name goes through bankNameOrDefault before sending, with the web-client flag alongside.
     * hideBank reuses id 50 with HideBankEvent.
     */
    override fun showBank(bankName: String?, isWebClientActive: Boolean) {
        RenneTixTracker.instance.track(
            50,
            EventFactory.BankEvent(
                bankNameOrDefault(bankName),
                isWebClientActive
            ).build()
        )
    }

    override fun showFiscalType(fiscalType: FiscalType) {
        // This when is an expression over the enum with no else branch. Adding a FiscalType
        // constant therefore stops this from compiling until a string is chosen for the new
        // constant.
        val formattedFiscal = when (fiscalType) {
            FiscalType.NONE -> "none"
            FiscalType.PHONE -> "phone"
            FiscalType.EMAIL -> "email"
        }
        RenneTixTracker.instance.track(
            25,
            EventFactory.FiscalTypeEvent(formattedFiscal).build()
        )
    }

    override fun showAccount() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("sbp").build()
        )
    }

    override fun setSession(sessionId: String?) {
        sendSessionEvent(sessionId, "startPayment")
    }

    /**
     * isFatal is sent as the string "true" or "false", not as a Boolean.
     */
    override fun showError(errorCode: String, isFatal: Boolean) {
        RenneTixTracker.instance.track(
            18,
            EventFactory.FatalErrorEvent(
                errorCode = errorCode,
                isFatal = isFatal.toString()
            ).build()
        )
    }

    override fun hideSummary() {
        RenneTixTracker.instance.track(
            92,
            EventFactory.PanelEvent().build()
        )
    }

    override fun hideConfirm() {
        RenneTixTracker.instance.track(
            23,
            EventFactory.HideConfirmEvent().build()
        )
    }

    override fun hideTitle() {
        RenneTixTracker.instance.track(
            26,
            EventFactory.TitleEvent().build()
        )
    }

    /**
     * Only business names are kept, and they are sent as one JSON array: two promos named a and b
     * give ["a","b"]. An empty list still sends the event, carrying [].
     */
    override fun showCarousel(carouselPromoItems: MutableList<CarouselPromo>) {
        RenneTixTracker.instance.track(
            99,
            EventFactory.CarouselEvent(gson.toJson(carouselPromoItems.map { it.businessName })).build()
        )
    }

    override fun hideDetails() {
        RenneTixTracker.instance.track(
            90,
            EventFactory.DetailsEvent().build()
        )
    }

    override fun showBalance() {
        RenneTixTracker.instance.track(
            42,
            EventFactory.BalanceEvent().build()
        )
    }

    override fun openSession(sessionId: String?) {
        sendSessionEvent(sessionId, "destroy")
    }

    /**
     * Both the id and the params come from metricData.click rather than a fixed id, and a null
     * click sends nothing. sendMetric, sendCloseMetric and sendScrollMetric do the same with show,
     * close and scroll.
     */
    override fun logMetric(metricData: EventMetrics) {
        metricData.click?.let { event ->
            RenneTixTracker.instance.track(
                event.type,
                buildMap {
                    putAll(event.params)
                    // App info is put after the event params, so if both use a key, the app-info
                    // value replaces the event's value.
                    putAll(EventFactory.AppInfoEvent(PaySdk.instance.config().appVersion()).build())
                }
            )
        }
    }

    override fun hideKeyboard() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("refillCard").build()
        )
    }

    override fun showRetryButton() {
        RenneTixTracker.instance.track(
            20,
            EventFactory.RetryButtonEvent().build()
        )
    }

    /**
     * Uses id 89, like hideOfflineMode, while showPromo sends the same PromoEvent under id 90.
     */
    override fun hidePromo() {
        RenneTixTracker.instance.track(
            89,
            EventFactory.PromoEvent().build()
        )
    }

    override fun showCashbackTools(chips: List<PelneNiaChip>, screen: PaymentScreen) {
        // An empty chip list sends nothing at all. Otherwise each chip becomes one ChipJson, and
        // the list is sent as a JSON array together with the screen name from toPaymentName.
        if (chips.isNotEmpty())
            RenneTixTracker.instance.track(
                88,
                EventFactory.ChipsEvent(
                    chips = gson.toJson(chips.map {
                        // Only these four values from each chip reach the payload: id, the complex
                        // type's type, text and businessName.
                        ChipJson(
                            it.id,
                            it.complexType.type,
                            it.text,
                            it.businessName
                        )
                    }),
                    paymentScreen = screen.toPaymentName()
                ).build()
            )
    }

    override fun hideBanner() {
        RenneTixTracker.instance.track(
            90,
            EventFactory.HideBannerEvent().build()
        )
    }

    /**
     * Unlike updateToolState, the tool name is always sent here and all three values are turned
     * into strings; a null isAuthUser becomes "null".
     */
    override fun updateAuthState(
        isAuthUser: Boolean?,
        paymentTool: PaymentMethod?,
        btnEditAvailable: Boolean
    ) {
        RenneTixTracker.instance.track(
            45,
            EventFactory.AuthStateEvent(
                authState = isAuthUser.toString(),
                currentTool = paymentToolName(paymentTool),
                stateBtnEdit = btnEditAvailable.toString()
            ).build()
        )
    }

    /**
     * Id 30 is shared with showComplexType and showToolDetails. The second argument ("payment"
     * here, "miniWidget" in showComplexType) marks where the type was shown.
     */
    override fun showPaymentComplexType(complexType: PaymentMethodType) {
        RenneTixTracker.instance.track(
            30,
            EventFactory.ComplexTypeEvent(complexType, "payment").build()
        )
    }

    override fun showOfflineMode() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("autoPaymentOtp").build()
        )
    }

    /**
     * hideHelp and showRecovery both send id 24 with ContactMethodEvent, phone here and email
     * there.
     */
    override fun hideHelp() {
        RenneTixTracker.instance.track(
            24,
            EventFactory.ContactMethodEvent("phone").build()
        )
    }

    override fun showRecovery() {
        RenneTixTracker.instance.track(
            24,
            EventFactory.ContactMethodEvent("email").build()
        )
    }

    /**
     * Id 34 with ContactTypeEvent carries four values across hideWarning, hideError, showPhoneType
     * and showMasterType: bill, slave, phone and master.
     */
    override fun hideWarning() {
        RenneTixTracker.instance.track(
            34,
            EventFactory.ContactTypeEvent("bill").build()
        )
    }

    /**
     * Reads metricData.show and sends nothing when it is null. App info is merged last, as in
     * logMetric.
     */
    override fun sendMetric(metricData: EventMetrics) {
        metricData.show?.let { event ->
            RenneTixTracker.instance.track(
                event.type,
                buildMap {
                    putAll(event.params)
                    putAll(EventFactory.AppInfoEvent(PaySdk.instance.config().appVersion()).build())
                }
            )
        }
    }

    /**
     * Shares id 2 with the session events and showSsoLogin. The token may be null and is passed to
     * the event as is.
     */
    override fun openHostService(serviceToken: String?, hostPackage: String) {
        RenneTixTracker.instance.track(
            2,
            EventFactory.OpenHostServiceEvent(
                serviceToken = serviceToken,
                hostPackage = hostPackage
            ).build()
        )
    }

    override fun showHelp() {
        RenneTixTracker.instance.track(
            91,
            EventFactory.HelpEvent().build()
        )
    }

    /**
     * Uses the same id and the same "payment" marker as showPaymentComplexType, but carries the
     * tool name from paymentToolName instead of a PaymentMethodType.
     */
    override fun showToolDetails(currentTool: PaymentMethod?) {
        RenneTixTracker.instance.track(
            30,
            EventFactory.ToolDetailsEvent(paymentToolName(currentTool), "payment").build()
        )
    }

    override fun showRetry() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("autoPayment").build()
        )
    }

    override fun showLoading() {
        RenneTixTracker.instance.track(
            21,
            EventFactory.LoadingEvent().build()
        )
    }

    override fun showType(type: SelectionMode) {
        // An exhaustive when expression with no else, like the one in showFiscalType, so a new
        // SelectionMode constant must get a string here before this compiles.
        val formattedType = when (type) {
            SelectionMode.DEFAULT -> "default"
            SelectionMode.INIT -> "init"
            SelectionMode.RECOMMENDATION -> "recommendation"
        }
        RenneTixTracker.instance.track(
            37,
            EventFactory.SelectionEvent(formattedType).build()
        )
    }

    override fun showBack() {
        RenneTixTracker.instance.track(
            90,
            EventFactory.BackEvent().build()
        )
    }

    /**
     * Builds the same PromoEvent as hidePromo but under id 90, one of six callbacks here that use
     * 90.
     */
    override fun showPromo() {
        RenneTixTracker.instance.track(
            90,
            EventFactory.PromoEvent().build()
        )
    }

    override fun hideRecovery() {
        RenneTixTracker.instance.track(
            38,
            EventFactory.BannerEvent("before").build()
        )
    }

    /**
     * The isAvailable check wins: false gives "disable" for any destination.
     */
    override fun setDestination(destination: FiscalType?, isAvailable: Boolean) {
        RenneTixTracker.instance.track(
            22,
            EventFactory.DestinationEvent(
                if (isAvailable) {
                    // With isAvailable true, a null destination reaches the else branch and also
                    // gives "disable", while EMAIL gives "email".
                    when (destination) {
                        FiscalType.PHONE -> "phone"
                        FiscalType.EMAIL -> "email"
                        FiscalType.NONE -> "none"
                        else -> "disable"
                    }
                } else "disable"
            ).build()
        )
    }

    /**
     * Id 75 is shared by showCashback, hideService, hideAccount and showLoyalty, each with its own
     * event class.
     */
    override fun showCashback() {
        RenneTixTracker.instance.track(
            75,
            EventFactory.TeltaVio().build()
        )
    }

    override fun hideWelcome() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("3ds").build()
        )
    }

    override fun showEmptyList() {
        RenneTixTracker.instance.track(
            90,
            EventFactory.CloseEvent().build()
        )
    }

    /**
     * Shares id 65 with showMessage. Both serialise the map and tag it "3ds", using different
     * event classes.
     */
    override fun showLoginMessage(message: Map<String, String>) {
        RenneTixTracker.instance.track(
            65,
            EventFactory.ThreeDsLoginMessageEvent(
                message = gson.toJson(message),
                methodType = "3ds"
            ).build()
        )
    }

    /**
     * Both branches use id 7; the flag only chooses which event builds the map.
     */
    override fun showTopUpVisible(withTopUpLewis: Boolean) {
        RenneTixTracker.instance.track(
            7,
            if (withTopUpLewis) {
                EventFactory.TopUpLewisEvent().build()
            } else {
                EventFactory.TopUpDefaultEvent().build()
            }
        )
    }

    override fun setLoadingVisible(isOn: Boolean) {
        RenneTixTracker.instance.track(
            43,
            EventFactory.SwitchEvent(isOn).build()
        )
    }

    override fun hideError() {
        RenneTixTracker.instance.track(
            34,
            EventFactory.ContactTypeEvent("slave").build()
        )
    }

    override fun showLogin() {
        RenneTixTracker.instance.track(
            48,
            EventFactory.SsoStateEvent().build()
        )
    }

    override fun hideSuccess() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("failure").build()
        )
    }

    /**
     * The flag goes straight into ValidEvent under id 35. This is separate from the per-field
     * validity events in showInputForm.
     */
    override fun setValid(isValid: Boolean) {
        RenneTixTracker.instance.track(
            35,
            EventFactory.ValidEvent(isValid).build()
        )
    }

    override fun hideService() {
        RenneTixTracker.instance.track(
            75,
            EventFactory.ShowServiceEvent().build()
        )
    }

    override fun hideAccount() {
        RenneTixTracker.instance.track(
            75,
            EventFactory.RefillCancelEvent().build()
        )
    }

    override fun hideInfo() {
        RenneTixTracker.instance.track(
            39,
            EventFactory.BankListEvent().build()
        )
    }

    override fun hideLoyalty() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("error").build()
        )
    }

    override fun showLoyalty() {
        RenneTixTracker.instance.track(
            75,
            EventFactory.LoyaltyEvent().build()
        )
    }

    override fun showServiceDetails(
        isBtnEditAvailable: Boolean,
        complexType: PaymentMethodType,
        serviceToken: String?,
        isAuthUser: Boolean
    ) {
        // Shares id 17 with updateToolState but sends ServiceDetailsEvent, carrying the non-null
        // flags and the complex type.
        RenneTixTracker.instance.track(
            17,
            EventFactory.ServiceDetailsEvent(
                isBtnEditAvailable = isBtnEditAvailable,
                complexType = complexType,
                serviceToken = serviceToken,
                isAuthUser = isAuthUser
            ).build()
        )
    }

    override fun showComplexType(complexType: PaymentMethodType) {
        RenneTixTracker.instance.track(
            30,
            EventFactory.ComplexTypeEvent(complexType, "miniWidget").build()
        )
    }

    override fun showWarning() {
        RenneTixTracker.instance.track(
            46,
            EventFactory.WarningEvent().build()
        )
    }

    override fun hideSubmit() {
        RenneTixTracker.instance.track(
            94,
            EventFactory.PanelEvent().build()
        )
    }

    // Reports a promo component that the screen does not support as an error log entry.
    override fun showComponent(
        componentType: ComponentType,
        componentTypeString: String?,
        supportedPromoTypes: Set<ComponentType>,
        screenName: String
    ) {
        // A supported type returns without sending anything; only an unsupported type produces a
        // report.
        if (!supportedPromoTypes.contains(componentType)) {
            val builder = StringBuilder()
            builder.append("Incorrect promo")
            builder.appendSpace()
            // A null componentTypeString is appended by StringBuilder as the text "null".
            builder.append(componentTypeString)
            builder.appendSpace()
            builder.append("for screen")
            builder.appendSpace()
            // The message ends with the screen name and a period. It is passed to showCrash with
            // an empty stack trace, so it reaches the tracker as an id -1 ErrorMessageEvent.
            showCrash(builder.append(screenName).append('.').toString(), "")
        }
    }

    override fun openService(serviceId: String) {
        RenneTixTracker.instance.track(
            36,
            EventFactory.ServiceEvent(serviceId).build()
        )
    }

    override fun showWelcome() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("serviceSelection").build()
        )
    }

    /**
     * Id 65 is shared with showLoginMessage, and the message map is sent as one JSON string.
     */
    override fun showMessage(message: Map<String, String>) {
        RenneTixTracker.instance.track(
            65,
            EventFactory.ThreeDsShownEvent(
                message = gson.toJson(message),
                methodType = "3ds"
            ).build()
        )
    }

    override fun showPrompt() {
        RenneTixTracker.instance.track(
            53,
            EventFactory.PromptEvent().build()
        )
    }

    override fun showSuccessScreen() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("success").build()
        )
    }

    override fun showRequisiteSelection() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("requisiteSelection").build()
        )
    }

    override fun showPelneNia() {
        RenneTixTracker.instance.track(
            9,
            EventFactory.ScreenEvent("pelneNia").build()
        )
    }

    override fun showPhoneType() {
        RenneTixTracker.instance.track(
            34,
            EventFactory.ContactTypeEvent("phone").build()
        )
    }

    override fun showMasterType() {
        RenneTixTracker.instance.track(
            34,
            EventFactory.ContactTypeEvent("master").build()
        )
    }

    override fun hideBank() {
        RenneTixTracker.instance.track(
            50,
            EventFactory.HideBankEvent().build()
        )
    }

    override fun showStatus() {
        RenneTixTracker.instance.track(
            90,
            EventFactory.StatusEvent().build()
        )
    }

    override fun showStart() {
        RenneTixTracker.instance.track(
            5,
            EventFactory.StartEvent().build()
        )
    }

    /**
     * Reads metricData.close and sends nothing when it is null. App info is merged after the
     * params.
     */
    override fun sendCloseMetric(metricData: EventMetrics) {
        metricData.close?.let { event ->
            RenneTixTracker.instance.track(
                event.type,
                buildMap {
                    putAll(event.params)
                    putAll(EventFactory.AppInfoEvent(PaySdk.instance.config().appVersion()).build())
                }
            )
        }
    }

    /**
     * Reads metricData.scroll and sends nothing when it is null. App info is merged after the
     * params, as in the other metric callbacks.
     */
    override fun sendScrollMetric(metricData: EventMetrics) {
        metricData.scroll?.let { event ->
            RenneTixTracker.instance.track(
                event.type,
                buildMap {
                    putAll(event.params)
                    putAll(EventFactory.AppInfoEvent(PaySdk.instance.config().appVersion()).build())
                }
            )
        }
    }
}
