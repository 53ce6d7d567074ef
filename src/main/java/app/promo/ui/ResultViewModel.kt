/*
 * Runs the payment result screen. onStart reads the current result state. For an executed or
 * in-progress success state it also loads promo components, a payment sheet and, in subscription
 * scenarios, subscription data; each is fetched on the io scheduler and delivered on the main
 * thread into SingleLiveEvent fields. The button, back and component-click handlers send
 * analytics, then publish one-off events or call the PaySdk navigator. A timer component in the
 * loaded promos can start up to two countdowns, which keep the timer text and progress values
 * updated until they are cancelled. Flags make some reports fire once, and resetFlags clears them
 * on NEW_PAY and REPEAT.
 */
package app.promo.ui

import io.reactivex.schedulers.Schedulers
import app.payment.sheet.PaymentSheet
import app.analytics.events.LewisStatusProvider
import app.analytics.events.OfferDataMapper
import app.analytics.events.PaymentScenarioUseCase
import app.analytics.events.PaymentStateSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ResultMessageProvider
import app.analytics.events.ScreenNavigator
import app.payment.core.PayError
import app.payment.method.OperationStatus
import app.payment.model.AutoPaymentStatus
import app.payment.model.PaymentComponent
import app.payment.model.PaymentScreen
import app.payment.model2.ScenarioType
import app.payment.model4.PayActionMessage
import app.payment.model4.PaymentResult
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import app.ui.getRemainingTimeMs
import app.ui.getSmoothTimeMs
import app.ui.reapplyValue
import io.reactivex.android.schedulers.AndroidSchedulers
import app.result.model.AutoPayInfo
import app.result.model.ButtonType
import app.result.model.ErrorResultState
import app.result.model.ErrorScreenState
import app.result.model.ResultInfoItem
import app.result.model.ResultScreenAction
import app.result.model.ResultScreenActionType
import app.result.model.ResultScreenModel
import app.result.model.ResultScreenState
import app.result.model.SuccessScreenState
import io.reactivex.SingleTransformer
import payment.result2.ResultFeatureFlag
import payment.result2.ResultStateSource
import payment.result2.ResultStateStream
import promo3.ComponentType
import promo3.EventMetrics
import promo3.ExtMetricData
import promo3.PromoOffer
import promo3.PromoOfferTimer
import pay.error.PayException
import ru.telvolin.paysdk.PaySdk
import sharedstate.ShareDataStore
import ui.base.BaseViewModel
import ui2.LocaleProvider
import ui2.SingleLiveEvent
import ui2.TickCountDownTimer
import android.util.Log

/**
 * Every dependency is injected through the constructor. The SingleLiveEvent fields are exposed to
 * the view under the PromoViewContract property names further down, and several of those names
 * differ from the field names, for example isLoading returns sbpEvent.
 */
internal class ResultViewModel constructor(
    private val resultPaymentUseCase: ResultStateSource,
    private val resultMessageUseCase: ResultMessageProvider,
    private val analyticsUseCase: PaymentView2,
    private val metricPushEvent: PaymentView,
    private val promoOfferUseCase: ScreenNavigator,
    private val sessionScenarioUseCase: LewisStatusProvider,
    private val topUpRefillOptionsUseCase: ResultFeatureFlag,
    private val shareDataRepository: ShareDataStore,
    private val bnplResultUseCase: PaymentStateSource,
    private val subscriptionDataUseCase: ResultStateStream,
    private val scenarioUseCase: PaymentScenarioUseCase,
    private val getPromoStateUseCase: OfferDataMapper
) : BaseViewModel(), PromoViewContract {

    private companion object {
        /**
         * The backslash escape makes this the literal text "$timer", which startTimer and
         * onTimerTick replace inside timer.timerText.
         */
        private const val TIMER_PLACEHOLDER = "\$timer"
        private const val TIMER_VALUE_FORMAT = "%02d:%02d"
        private const val SECONDS_PER_MINUTE = 60
        private const val MILLIS_IN_SECOND = 1000
        /**
         * Passed as the second argument when the progress countdown is created in
         * startFlocktoryTimer.
         */
        private const val MILLIS_IN_DECISECOND = 100L

        private const val LOG_TAG = "Test"
    }

    /**
     * Set after the first top-up visibility report in onStart and cleared only by resetFlags, so
     * setTopUpVisible is sent once per payment attempt.
     */
    private var metricSent = false
    /**
     * Set by onClose and cleared by resetFlags. While it is true, sendOptionalMetric drops every
     * metric.
     */
    private var detached = false
    private var firstShowReported = false
    /**
     * Holds the countdown that drives timerText. Keeping it non-null stops startTimer from
     * creating a second countdown when promos are delivered again.
     */
    private var mainTimer: TickCountDownTimer? = null
    private var flocktoryTimer: TickCountDownTimer? = null
    /**
     * Starts true, is reset to true by every button click, and becomes false once onStart
     * publishes autoPaymentData. The auto-pay info is therefore re-published only after a button
     * has been pressed.
     */
    private var pendingAutoPay = true
    private val paymentState = SingleLiveEvent<ResultScreenState>()
    private val screenInfo = SingleLiveEvent<PaymentResult>()
    private val navigation = SingleLiveEvent<ResultScreenAction>()
    private val newPayEvent = SingleLiveEvent<Boolean>()
    private val repeatEvent = SingleLiveEvent<Boolean>()
    private val sbpEvent = SingleLiveEvent<Boolean>()
    private val errorItems = SingleLiveEvent<List<ResultInfoItem>>()
    private val autoPaymentData = SingleLiveEvent<AutoPayInfo>()
    private val promos = SingleLiveEvent<List<PaymentComponent>>()
    private val timerText = SingleLiveEvent<String>()
    private val timerSeconds = SingleLiveEvent<Int>()
    private val paymentSheet = SingleLiveEvent<PaymentSheet?>()
    private val deeplink = SingleLiveEvent<String>()
    private val subscriptionData = SingleLiveEvent<ResultScreenModel>()

    override fun getPaymentState(): SingleLiveEvent<PaymentSheet?> = paymentSheet

    /**
     * Delegates directly to the SDK navigator and changes no state in this view model.
     */
    override fun retry() {
        PaySdk.getInstance().navigator.retry()
    }

    override fun onButtonClick(buttonType: ButtonType) {
        analyticsUseCase.handleButtonClick(buttonType)
        // Re-arms the auto-pay publication for the next onStart, whichever button was pressed.
        pendingAutoPay = true
        when (buttonType) {
            ButtonType.COPY_ERROR -> {
                (subscriptionState.value as? ErrorScreenState)?.let {
                    errorItems.value = it.items
                }
            }
            ButtonType.AUTO_PAY_CONNECT -> {
                (subscriptionState.value as? SuccessScreenState)?.let {
                    // The flag sent is the inverse of the current isEnabled. For example, enabled
                    // true reports false. A null autoPayInfo or a null isEnabled reports nothing,
                    // but the summary metric and the navigation below still run.
                    if (it.autoPayInfo?.isEnabled == true) {
                        analyticsUseCase.setAfterPayEnabled(false)
                    } else if (it.autoPayInfo?.isEnabled == false) {
                        analyticsUseCase.setAfterPayEnabled(true)
                    }
                }
                metricPushEvent.showSummary()
                PaySdk.getInstance().navigator.openAutoPayConnect()
            }

            ButtonType.AUTO_PAY_OPEN_ACTION -> {
                (subscriptionState.value as? SuccessScreenState)?.let {
                    if (it.autoPayInfo?.isEnabled == true) {
                        analyticsUseCase.hideAfterPayBlock(false)
                    } else if (it.autoPayInfo?.isEnabled == false) {
                        analyticsUseCase.hideAfterPayBlock(true)
                    }
                }
                // Closes the screen with a result message built from a PayActionMessage code.
                navigation.value = ResultScreenAction(
                    ResultScreenActionType.CLOSE,
                    resultMessageUseCase.buildResultMessage(
                        PayActionMessage(
                            1
                        )
                    )
                )
            }

            ButtonType.NEW_PAY -> {
                // Clearing the once-only flags and stopping both countdowns lets the next result
                // screen report and time itself from scratch.
                resetFlags()
                cancelTimers()
                newPayEvent.value = true
            }

            ButtonType.REPEAT -> {
                resetFlags()
                cancelTimers()
                repeatEvent.value = true
            }

            // CHECK does nothing here beyond the analytics call and the pendingAutoPay reset
            // above.
            ButtonType.CHECK -> Unit
            ButtonType.CALL_SUPPORT -> {
                navigation.value = ResultScreenAction(
                    ResultScreenActionType.CLOSE,
                    resultMessageUseCase.buildResultMessage(
                        PayActionMessage(
                            2
                        )
                    )
                )
            }
        }
    }

    override fun onBackPressed() {
        // Sent on every back press, before any branching on state.
        analyticsUseCase.onTimerExpired()
        if (subscriptionState.value is SuccessScreenState) {
            analyticsUseCase.onBackPressedRefill()
        } else {
            // Also runs when the state is null or an error state.
            analyticsUseCase.onCardFormOpened()
        }

        // A success state where top-up is blocked and the refill option is enabled keeps the
        // screen open and raises sbpEvent (exposed as isLoading). No close navigation or cancel
        // metric is sent in that case.
        if (subscriptionState.value is SuccessScreenState &&
            sessionScenarioUseCase.isTopUpBlocked() &&
            topUpRefillOptionsUseCase.isEnabled()
        ) {
            sbpEvent.value = true
        } else {
            navigation.value = ResultScreenAction(
                ResultScreenActionType.CLOSE,
                resultMessageUseCase.buildResultMessage()
            )
            // Error metrics are sent only when the state carries a non-null PayError; a success
            // state reports a cancel instead.
            when (val state = subscriptionState.value) {
                is ErrorResultState -> state.error?.let { error -> handleError(error) }
                is ErrorScreenState -> state.error?.let { error -> handleError(error) }
                is SuccessScreenState -> metricPushEvent.showCancel()
                null -> Unit
            }
        }
    }

    override fun sendMetric(
        metricData: EventMetrics,
        extMetricData: ExtMetricData
    ) {
        // The refill scenario reports the extended data as a click; every other scenario reports
        // it as a submit.
        if (isRefillFlow()) {
            analyticsUseCase.trackMetricClicked(extMetricData)
        } else {
            analyticsUseCase.trackMetricSubmit(extMetricData)
        }
        metricPushEvent.trackMetric(metricData)
        // Runs after both metrics have been sent, whatever the scenario.
        promoOfferUseCase.openScreen(PaymentScreen.RESULT)
    }

    override fun sendOptionalMetric(metricData: EventMetrics, extMetricData: ExtMetricData?) {
        // Once onClose has set detached, nothing is reported until resetFlags runs.
        if (!detached) {
            if (isRefillFlow()) {
                // When extMetricData is null only the base event below is tracked.
                extMetricData?.let { analyticsUseCase.trackMetricError(it) }
            } else {
                extMetricData?.let { analyticsUseCase.trackMetricShown(it) }
            }
            metricPushEvent.trackEvent(metricData)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels both countdowns so their tick listeners stop updating the live data after the
        // view model is gone.
        cancelTimers()
    }

    override fun onStart() {
        // Re-reads the result state on each start, so the branches below also run again on every
        // start.
        paymentState.value = resultPaymentUseCase.getResultState()
        when (val result = paymentState.value) {
            is ErrorResultState -> Unit
            is ErrorScreenState -> {
                handleAutoPayment(result.autoPayInfo)
                analyticsUseCase.onOkPressed()
            }

            is SuccessScreenState -> {
                if (!metricSent) {
                    metricPushEvent.setTopUpVisible(result.topUpVisible)
                    metricSent = true
                }
                handleAutoPayment(result.autoPayInfo)
                // Statuses other than EXECUTED and IN_PROGRESS get the auto-pay handling above but
                // load no promos, payment sheet or subscription data.
                when (result.status) {
                    OperationStatus.EXECUTED,
                    OperationStatus.IN_PROGRESS -> {
                        analyticsUseCase.onLinkClicked()
                        // Reports only on the first qualifying start since the last resetFlags.
                        reportFirstShow()
                        result.autoPayInfo?.let {
                            if (pendingAutoPay) {
                                autoPaymentData.value = it
                                pendingAutoPay = false
                            }
                        }
                        // Subscribes again on every qualifying start. If a timer is already
                        // running, the repeat delivery only refreshes its text.
                        observePromos()
                        // The payment sheet is loaded only for EXECUTED, not for IN_PROGRESS.
                        if (result.status == OperationStatus.EXECUTED) {
                            loadPaymentSheet()
                        }
                        observeSubscription()
                    }
                }
            }

            null -> Unit
        }
        // Built for every state, including null.
        screenInfo.value = resultMessageUseCase.buildResultMessage()
    }

    override fun onClose() {
        detached = true
    }

    override fun trackComponentClick(
        componentType: ComponentType,
        metricData: EventMetrics,
        extMetricData: ExtMetricData?,
        deeplink: String?,
        link: String?
    ) {

        // The view metric is sent only when extended data is given; the component metric that
        // follows is always sent.
        extMetricData?.let { analyticsUseCase.trackMetricView(it) }
        sendComponentMetric(componentType, metricData)
        when {
            // A deeplink takes precedence over a link. When both are null, only the metrics above
            // are sent.
            deeplink != null -> {
                // If the use case accepts the deeplink, the screen closes with a message that
                // carries it. Otherwise the raw deeplink is published through buttonText for the
                // view to handle.
                if (promoOfferUseCase.handleDeepLink(deeplink)) {
                    navigation.value = ResultScreenAction(
                        ResultScreenActionType.CLOSE,
                        resultMessageUseCase.buildResultMessage(
                            PayActionMessage(
                                7,
                                deeplink = deeplink
                            )
                        )
                    )
                } else {
                    this.deeplink.value = deeplink
                }
            }

            link != null -> {
                val data = shareDataRepository.sharedData
                // The link, built with the service params for the result screen, is stored in the
                // shared data before openLink is called, so the link is already in place when
                // navigation is requested.
                data.setResultLink(data.getServicesParams().buildLink(link, PaymentScreen.RESULT))
                PaySdk.getInstance().navigator.openLink()
            }
        }
    }

    override val bnplState
        get() = screenInfo

    override val offerState
        get() = subscriptionData

    override val paymentResult
        get() = navigation

    override val isLoading
        get() = sbpEvent

    override val isButtonVisible
        get() = newPayEvent

    override val isPromoEnabled
        get() = repeatEvent

    override val subscriptionState
        get() = paymentState

    override val bottomSheetState
        get() = autoPaymentData

    override val items
        get() = promos

    override val buttonText
        get() = deeplink

    override val progress
        get() = timerSeconds

    override val title
        get() = timerText

    override val bullets
        get() = errorItems

    private fun setPaymentSheet(sheet: PaymentSheet?) {
        paymentSheet.value = sheet
    }

    /**
     * Every failure to load the payment sheet ends in a null sheet; the error itself is not used.
     */
    private fun clearPaymentSheet(error: PayException?) {
        paymentSheet.value = null
    }

    private fun isRefillFlow(): Boolean =
        scenarioUseCase.getScenarioType() == ScenarioType.REFILL_LEWIS

    /**
     * The transformer maps the offer into components on the io scheduler. Delivery goes to
     * handlePromos, and an error publishes an empty list instead.
     */
    private fun observePromos() {
        promoOfferUseCase.observeScreenResult(PaymentScreen.RESULT)
            .compose(promoTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(
                consumer = ::handlePromos,
                errorHandler = ::onPromosError
            )
            .bindDisposable()
    }

    private fun observeSubscription() {
        val subscriptionTypes = setOf(
            ScenarioType.SUBSCRIPTION_CREATE,
            ScenarioType.SUBSCRIPTION_CREATE_DELAYED,
            ScenarioType.SUBSCRIPTION_RECOVERY
        )
        // Only the three subscription scenarios observe the stream, and it keeps delivering models
        // until it is disposed.
        if (scenarioUseCase.getScenarioType() in subscriptionTypes) {
            subscriptionDataUseCase.getStateStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeObservable(
                    consumer = ::setSubscriptionData,
                    errorHandler = ::onSubscriptionError
                )
                .bindDisposable()
        }
    }

    private fun handlePromos(promos: List<PaymentComponent>) {
        this.promos.value = promos
        // Publishes the list first, then starts or cancels the countdowns depending on whether the
        // list has a timer component.
        handlePromoList(promos)
    }

    private fun setSubscriptionData(data: ResultScreenModel) {
        subscriptionData.value = data
    }

    private fun onPromosError(error: PayException?) {
        promos.value = emptyList()
    }

    private fun onSubscriptionError(error: PayException?) {
        // On a stream error the view falls back to the use case's default model instead of showing
        // no data.
        subscriptionData.value = subscriptionDataUseCase.getDefaultState()
    }

    // Maps the loaded promo offer into the list of components shown on the result screen.
    private fun promoTransformer(): SingleTransformer<PromoOffer, List<PaymentComponent>> =
        SingleTransformer { single ->
            single.map(::buildPromoList)
        }

    /**
     * Offer data is added first and the second offer after it, so the list holds zero, one or two
     * components. Each present offer is reported as shown even if its mapped component turns out
     * to be unavailable.
     */
    private fun buildPromoList(promoOffer: PromoOffer): List<PaymentComponent> {
        val result = mutableListOf<PaymentComponent>()
        promoOffer.offerData?.let { offer ->
            sendComponentEvent(offer.template.componentType, offer.template.typeName)
            val promo = getPromoStateUseCase.mapOffer(
                offer,
                promoOfferUseCase.canNavigateTo(PaymentScreen.RESULT)
            )
            if (promo !is PaymentComponent.UnavailableComponent) {
                result.add(promo)
            }
        }
        promoOffer.flocktory?.let { offer ->
            sendComponentEvent(offer.template.componentType, offer.template.typeName)
            // An offer with an empty template link is reported but never mapped or added.
            if (offer.template.link.isNotEmpty()) {
                val promo = getPromoStateUseCase.mapFlocktory(offer)
                if (promo !is PaymentComponent.UnavailableComponent) {
                    Log.d(
                        LOG_TAG,
                        "add flocktory, time ${offer.template.timer?.time}, remainingTime ${offer.template.timer?.remainingTime}"
                    )
                    result.add(promo)
                }
            }
        }
        return result
    }

    private fun sendComponentMetric(componentType: ComponentType, metricData: EventMetrics) {
        // For the three FLOCKTORY types, the metric is sent when navigation is locked and only
        // logged when it is not. Every other component type is only logged.
        when (componentType) {
            ComponentType.FLOCKTORY,
            ComponentType.FLOCKTORY_TIMER,
            ComponentType.FLOCKTORY_TIMER_LOADING -> {
                if (promoOfferUseCase.isNavigationLocked()) {
                    metricPushEvent.sendMetric(metricData)
                } else {
                    metricPushEvent.logMetric(metricData)
                }
            }

            else -> metricPushEvent.logMetric(metricData)
        }
    }

    private fun sendComponentEvent(componentType: ComponentType, componentTypeString: String) {
        // Passes the component type, its name, the set of six banner and timer types, and the
        // result screen key; what showComponent does with these is left to PaymentView.
        metricPushEvent.showComponent(
            componentType,
            componentTypeString,
            setOf(
                ComponentType.BANNER,
                ComponentType.MARKETING_BANNER,
                ComponentType.MARKETING_TEASER,
                ComponentType.FLOCKTORY,
                ComponentType.FLOCKTORY_TIMER,
                ComponentType.FLOCKTORY_TIMER_LOADING
            ),
            PaymentScreen.RESULT.key
        )
    }

    private fun handleAutoPayment(autoPayInfo: AutoPayInfo?) {
        // A null autoPayInfo or a null status does nothing. Statuses other than the two register
        // outcomes are ignored.
        autoPayInfo?.status?.let { status ->
            when (status) {
                AutoPaymentStatus.REGISTER_SUCCESS -> {
                    metricPushEvent.showRetryButton()
                    analyticsUseCase.showAfterPayBanner(autoPayInfo.isEnabled)
                }

                AutoPaymentStatus.REGISTER_ERROR -> {
                    analyticsUseCase.setAfterPayMode(autoPayInfo.isEnabled)
                }

                else -> Unit
            }
        }
    }

    private fun handleError(error: PayError) {
        // An empty error code reports hideSuccess. A non-empty code reports hideLoyalty only when
        // the error is fatal, and a non-empty non-fatal error reports nothing.
        if (error.errorCode.isEmpty()) {
            metricPushEvent.hideSuccess()
        } else if (error.errorIsFatal) {
            metricPushEvent.hideLoyalty()
        }
    }

    private fun reportFirstShow() {
        if (!firstShowReported) {
            analyticsUseCase.onRetryPayment()
            firstShowReported = true
        }
    }

    private fun handleTimer(timer: PromoOfferTimer) {
        // A zero or negative remaining time skips both countdowns and shows the timeout text at
        // once.
        if (timer.remainingTime > 0) {
            startTimer(timer)
            startFlocktoryTimer(timer)
        } else {
            showTimerText(timer)
        }
    }

    private fun showTimerText(timer: PromoOfferTimer) {
        timerText.value = timer.timeoutText
        timerSeconds.value = timer.getSmoothTimeMs()
    }

    private fun startFlocktoryTimer(timer: PromoOfferTimer) {
        // The progress countdown starts only for timers with progress and only if none is running.
        // Its length is remainingTime seconds in milliseconds, for example 90 gives 90000.
        if (timer.hasProgress && flocktoryTimer == null) {
            val countDownTimer =
                TickCountDownTimer(timer.remainingTime * MILLIS_IN_SECOND.toLong(), MILLIS_IN_DECISECOND)
            timerSeconds.value = timer.getRemainingTimeMs()
            countDownTimer.setOnTickListener { millis ->
                updateFlocktoryTick(timer, millis.toInt())
            }
            flocktoryTimer = countDownTimer
            countDownTimer.start()
        }
    }

    private fun updateFlocktoryTick(timer: PromoOfferTimer, millis: Int) {
        if (timer.hasProgress) {
            // Each tick value is subtracted from getSmoothTimeMs() to set the progress value,
            // which happens only while the timer has progress.
            timerSeconds.value = timer.getSmoothTimeMs() - millis
        }
    }

    private fun startTimer(timer: PromoOfferTimer) {
        // If a countdown already exists, only the text is refreshed from the new remainingTime and
        // no second countdown is started.
        if (mainTimer != null) {
            timerText.value =
                timer.timerText.replace(TIMER_PLACEHOLDER, formatTime(timer.remainingTime))
            return
        }
        val countDownTimer =
            TickCountDownTimer(timer.remainingTime * MILLIS_IN_SECOND.toLong())
        // The first text is set right away, so the placeholder is replaced before the first tick
        // arrives. For example, remainingTime 125 shows "02:05".
        timerText.value =
            timer.timerText.replace(TIMER_PLACEHOLDER, formatTime(timer.remainingTime))
        countDownTimer.setOnTickListener { millis ->
            onTimerTick(timer, millis.toInt())
        }
        countDownTimer.setOnFinishListener {
            onTimerFinish(timer)
        }
        mainTimer = countDownTimer
        countDownTimer.start()
    }

    private fun onTimerTick(timer: PromoOfferTimer, millis: Int) {
        // Each tick also hands the tick value to the use case as the retry delay.
        promoOfferUseCase.setRetryDelay(millis)
        timerText.value = timer.timerText.replace(TIMER_PLACEHOLDER, formatTime(millis))
    }

    private fun onTimerFinish(timer: PromoOfferTimer) {
        timerText.value = timer.timeoutText
    }

    private fun handlePromoList(promos: List<PaymentComponent>) {
        // Only the first timer component in the list is used. A missing component or a null timer
        // cancels any running countdowns.
        val timerComponent = promos.find { it is PaymentComponent.TimerComponent } as? PaymentComponent.TimerComponent
        if (timerComponent?.timer != null) {
            handleTimer(timerComponent.timer)
        } else {
            cancelTimers()
        }
    }

    private fun cancelTimers() {
        // Each countdown is cancelled and then cleared to null, so the next start creates a fresh
        // one and this call is harmless when none is running.
        mainTimer?.cancel()
        mainTimer = null
        flocktoryTimer?.cancel()
        flocktoryTimer = null
    }

    private fun resetFlags() {
        firstShowReported = false
        detached = false
        metricSent = false
    }

    private fun formatTime(seconds: Int): String {
        // Splits seconds into minutes and remainder, for example 65 gives 1 and 5, and pads each
        // to two digits using the locale from LocaleProvider, giving "01:05".
        val minutes = seconds / SECONDS_PER_MINUTE
        val finalSeconds = seconds % SECONDS_PER_MINUTE
        return String.format(LocaleProvider.getRussianLocale(), TIMER_VALUE_FORMAT, minutes, finalSeconds)
    }

    private fun loadPaymentSheet() {
        // An existing sheet is re-emitted through reapplyValue rather than fetched again. A fetch
        // happens only while the value is null, including after an earlier failure cleared it.
        if (paymentSheet.value != null) {
            paymentSheet.reapplyValue()
            return
        }
        bnplResultUseCase.getPaymentSheet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSingle(
                consumer = ::setPaymentSheet,
                errorHandler = ::clearPaymentSheet
            )
            .bindDisposable()
    }
}
