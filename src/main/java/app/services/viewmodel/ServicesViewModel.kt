/*
 * Lets the user type a phone number and pick from the services found for it. Each distinct edit
 * through onPhoneChanged stores the text and calls loadServices, which queries only when the
 * number passes isTenDigits and otherwise publishes an empty list. requestInProgress is shared
 * state: onStart sets it on first entry, and confirmService, onClose and the fatal-error path
 * clear it. Errors are split between refillMessage and resultMessage by error code.
 */
package app.services.viewmodel

import ui.base.BaseViewModel
import catalog.ServiceList
import catalog.SimpleService
import io.reactivex.schedulers.Schedulers
import ui2.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.payment.core.PayError
import app.payment.core.PayErrorCode
import pay.error.PayException
import ru.telvolin.paysdk.PaySdk
import app.rx.subscribeSingle
import app.analytics.events.PaymentAction
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider
import app.ui.getErrorMessage
import app.ui.isTenDigits
import app.ui.logError
import app.ui.reapplyValue

class ServicesViewModel(
    private val simpleServicesUseCase: ServicesProvider,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView
) : BaseViewModel(), ServicesView {
    override val servicesState = SingleLiveEvent<ServiceList>()
    override val loading = SingleLiveEvent<Boolean>()
    override val resultMessage = SingleLiveEvent<PayError>()
    override val refillMessage = SingleLiveEvent<PayError>()
    override val continueEnabled = SingleLiveEvent<Boolean>()
    override val errorMessage = SingleLiveEvent<String>()
    val requestInProgress = SingleLiveEvent<Boolean>()
    override val clearVisible = SingleLiveEvent<Boolean>()
    /**
     * Last text accepted by onPhoneChanged, kept without the prefix that loadServices adds;
     * confirmService passes it on as is.
     */
    private var phone: String = ""

    /**
     * Non-fatal errors mark the services load as failed; REFILL_IS_NOT_POSSIBLE goes only to
     * refillMessage, and every other code goes to resultMessage with the continue button
     * re-enabled.
     */
    private fun handleSdkException(paySdkException: PayException) {
        paySdkException.logError()
        if (paySdkException.payError.getErrorIsFatal()) {
            closeSdkFlow()
            return
        }
        metricPushEvent.updateServicesLoadStatus(false)
        analyticsUseCase.sendErrorToAnalytics(paySdkException.payError.getErrorMessage())
        val errorType = paySdkException.payError.getErrorType()
        when (errorType) {
            PayErrorCode.REFILL_IS_NOT_POSSIBLE -> refillMessage.setValue(paySdkException.payError)
            else -> {
                resultMessage.setValue(paySdkException.payError)
                continueEnabled.setValue(true)
            }
        }
    }

    private fun closeSdkFlow() {
        requestInProgress.setValue(false)
        PaySdk.getInstance().navigator.closeFlow()
    }

    /**
     * continueEnabled is cleared before any check, so it stays false after an incomplete number
     * and after a successful load; only a non-fatal, non-refill error turns it back on.
     */
    private fun loadServices() {
        onCleared()
        continueEnabled.setValue(false)

        if (phone.isTenDigits()) {
            analyticsUseCase.sendKeyboardAppearedToAnalytics()

            // The request prefixes "7" to the stored number: for ten typed digits d, the value
            // sent is "7" followed by d.
            val disposable = simpleServicesUseCase.getSimpleServices(mapOf("phone" to "7"+ phone))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loading.setValue(true) }
                .doFinally { loading.setValue(false) }
                .subscribeSingle(this::onServicesLoaded) { result: PayException -> this.handleSdkException(result) }

            bindDisposable(disposable)
        } else {
            // Short or invalid input publishes an empty list instead of making a request,
            // replacing any earlier results.
            servicesState.setValue(ServiceList(emptyList()))
        }
    }

    private fun onServicesLoaded(services: ServiceList) {
        servicesState.setValue(services)
        metricPushEvent.updateServicesLoadStatus(true)
    }

    override fun retry() {
        loadServices()
    }

    override fun onClose() {
        requestInProgress.setValue(false)
        PaySdk.getInstance().navigator.goBack()
    }

    override fun onBack() {
        metricPushEvent.showWelcome()
    }

    /**
     * Identical text is ignored, so repeating it starts no duplicate request; clearVisible follows
     * the ten-digit check after the load is triggered.
     */
    override fun onPhoneChanged(text: String) {
        if (this.phone == text) return
        this.phone = text
        loadServices()
        clearVisible.setValue(this.phone.isTenDigits())
    }

    /**
     * A non-empty cached list is re-emitted with loading turned off; otherwise the provider's
     * stored services are published. On first start, when requestInProgress is not yet true, it is
     * set, the session id is emitted through errorMessage, and the method returns before
     * clearVisible is updated; later starts only update clearVisible.
     */
    override fun onStart() {
        val services = servicesState.getValue()?.getServices()
        if (services != null && services.isNotEmpty()) {
            servicesState.reapplyValue()
            loading.setValue(false)
        } else {
            servicesState.setValue(simpleServicesUseCase.getServices())
        }

        if (requestInProgress.getValue() != true) {
            requestInProgress.setValue(true)
            errorMessage.setValue(simpleServicesUseCase.getSessionId())
            return
        }
        clearVisible.setValue(phone.isTenDigits())
    }

    /**
     * Opens the phone screen for the chosen service with fillWithCard true and the service's own
     * name and image, then clears requestInProgress, so the next onStart takes the first-start
     * branch again.
     */
    override fun confirmService(servicesParams: SimpleService) {
        simpleServicesUseCase.showPhoneScreen(
            servicesParams = servicesParams,
            phone = phone,
            title = servicesParams.name,
            imageUrl = servicesParams.imageUrl,
            fillWithCard = true
        )

        metricPushEvent.choosingService(servicesParams.id)
        analyticsUseCase.sendCashDeskNameToAnalytics(servicesParams.name)

        requestInProgress.setValue(false)
        PaySdk.getInstance().navigator.trackNavigation()
    }
}
