/*
 * Drives a service-selection screen. Each change to the typed bill text starts a service lookup
 * when the bill is valid, and the results, loading flag, errors and submit flag are exposed
 * through observable event fields. Lookup subscriptions are handed to bindDisposable. Payment SDK
 * errors are split into fatal ones, which hide the SDK, and others, which surface as an error or a
 * refill state. Choosing a service, dismissing or hiding clears processing and moves the SDK
 * navigator.
 */
package app.services.viewmodel

import app.analytics.events.PaymentAction
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider
import app.payment.core.PayError
import app.payment.core.PayErrorCode
import app.rx.subscribeSingle
import app.ui.getErrorMessage
import app.ui.logError
import app.ui.reapplyValue
import catalog.ServiceList
import catalog.SimpleService
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import pay.error.PaySdkException
import ru.telvolin.paysdk.PaySdk
import io.reactivex.schedulers.Schedulers
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

class ServicesViewModel2(
    private val simpleServicesUseCase: ServicesProvider,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView,
) : BaseViewModel(), ServicesViewModelContract {

    /**
     * Holds the last bill text seen by onTextChanged. It starts empty and is the bill sent to
     * lookups and to the bill screen.
     */
    private var text = ""

    override val services = SingleLiveEvent<ServiceList>()
    override val loading = SingleLiveEvent<Boolean>()
    override val errorState = SingleLiveEvent<PayError>()
    override val errorVisible = SingleLiveEvent<Boolean>()
    override val message = SingleLiveEvent<String>()
    /**
     * Not part of the contract. onStart sets it once, and it stays set until hideSdk, dismiss or
     * confirmService clears it.
     */
    val processing = SingleLiveEvent<Boolean>()
    override val submitEnabled = SingleLiveEvent<Boolean>()
    override val refillState = SingleLiveEvent<PayError>()

    private fun clearServices() {
        services.o(ServiceList(emptyList()))
    }

    /**
     * A fatal error only hides the SDK and skips the metric, analytics and error fields. Otherwise
     * the metric is marked invalid and the message is reported. REFILL_IS_NOT_POSSIBLE then goes
     * to refillState, while any other code fills errorState and shows the error.
     */
    private fun handlePaymentError(paySdkException: PaySdkException) {
        logError(paySdkException)
        if (paySdkException.payError.isErrorIsFatal) {
            hideSdk()
            return
        }

        metricPushEvent.setValid(false)
        analyticsUseCase.showCodeError(paySdkException.payError.getErrorMessage())
        when (paySdkException.payError.errorType) {
            PayErrorCode.REFILL_IS_NOT_POSSIBLE -> refillState.o(paySdkException.payError)
            else -> {
                errorState.o(paySdkException.payError)
                errorVisible.o(true)
            }
        }
    }

    private fun hideSdk() {
        processing.o(false)
        PaySdk.component().navigator.hide()
    }

    private fun loadServices() {
        onCleared()
        // Error visibility is reset at the start of every attempt, before validity is checked.
        errorVisible.o(false)
        // An invalid bill skips the lookup and leaves an empty list rather than the previous
        // results.
        if (simpleServicesUseCase.isBillValid(text)) {
            analyticsUseCase.onDialogDismissed()
            // The loading flag is raised on subscribe and lowered in doFinally, so it drops after
            // success, failure or disposal alike.
            bindDisposable(
                simpleServicesUseCase.getSimpleServices(mapOf("bill" to text))
                    .v(Schedulers.io())
                    .o(AndroidSchedulers.mainThread())
                    .doOnSubscribe(::showLoading)
                    .doFinally(::hideLoading)
                    .subscribeSingle(::onServicesLoaded, ::handleLoadError),
            )
        } else services.o(ServiceList(emptyList()))
    }

    private fun showLoading(disposable: Disposable) {
        loading.o(true)
    }

    private fun hideLoading() {
        loading.o(false)
    }

    /**
     * A successful lookup marks the metric valid again, undoing the false set by an earlier
     * non-fatal error.
     */
    private fun onServicesLoaded(serviceList: ServiceList) {
        services.o(serviceList)
        metricPushEvent.setValid(true)
    }

    /**
     * Clears the list after error handling, so a failed lookup shows no results from an earlier
     * bill.
     */
    private fun handleLoadError(
        paySdkException: PaySdkException?,
    ) {
        handlePaymentError(paySdkException!!)
        clearServices()
    }

    override fun reloadServices() {
        loadServices()
    }

    override fun dismiss() {
        processing.o(false)
        PaySdk.component().navigator.close()
    }

    override fun goBack() {
        metricPushEvent.showWelcome()
    }

    override fun onTextChanged(text: String) {
        // Identical text returns early. For example, the same bill reported twice starts one
        // lookup, not two.
        if (this.text == text) {
            return
        }
        this.text = text
        loadServices()
        // Submit follows the same validity check that gated the lookup.
        submitEnabled.o(simpleServicesUseCase.isBillValid(this.text))
    }

    override fun onStart() {
        when {
            // null?.isEmpty() yields null, and null != false is true. So a missing list counts as
            // empty and the list from getServices is used, while a non-empty list is reapplied.
            services.value?.services?.isEmpty() != false -> { // isNullOrEmpty
                services.o(simpleServicesUseCase.getServices())
            }
            else -> {
                services.reapplyValue()
                loading.o(false)
            }
        }
        // The bill message is set only on the first start after processing was cleared, not on
        // every restart.
        if (processing.value != true) {
            processing.o(true)
            message.o(simpleServicesUseCase.getBill())
        }
    }

    /**
     * Opens the bill screen with the current text and the chosen service's name and icon. It then
     * records analytics, clears processing and advances the navigator.
     */
    override fun confirmService(servicesParams: SimpleService) {
        simpleServicesUseCase.showBillScreen(
            serviceParams = servicesParams,
            bill = text,
            serviceTitle = servicesParams.name,
            serviceIconUrl = servicesParams.imageUrl,
            veryFirst = true,
        )
        metricPushEvent.openService(servicesParams.id)
        analyticsUseCase.openServiceDetails(servicesParams.name)
        processing.o(false)
        PaySdk.component().navigator.openNext()
    }
}
