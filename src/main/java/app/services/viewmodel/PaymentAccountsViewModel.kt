/*
 * Turns a chosen payment source into a navigation step in the payment flow. onStart publishes the
 * available sources, and onAccountSelected branches on the source type. PHONE and BILL navigate
 * straight away, while ACCOUNT first looks up matching services by its stored phone or bill. Each
 * lookup runs on the io scheduler, delivers on the main thread, toggles loading around the request
 * and routes by how many services came back. Failures go through handleSdkException, and each
 * subscription is passed to bindDisposable.
 */
package app.services.viewmodel

import ui.base.BaseViewModel
import catalog.ServiceList
import io.reactivex.schedulers.Schedulers
import ui2.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.payment.core.PayError
import pay.error.PayException
import app.payment.source.PaymentSource
import app.payment.source.PaymentSourceType
import ru.telvolin.paysdk.PaySdk
import app.rx.subscribeSingle
import app.analytics.events.PaymentAction
import app.analytics.events.PaymentMethodsSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider
import app.ui.getErrorMessage
import app.ui.isSdkAvailable
import app.ui.logError
import app.ui.normalizePhone

class PaymentAccountsViewModel(
    private val serviceAccountUseCase: PaymentMethodsSource,
    private val simpleServicesUseCase: ServicesProvider,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView
) : BaseViewModel(), PaymentAccountsView {
    /**
     * Set true when a lookup is subscribed and false in doFinally, so it drops after success,
     * error or disposal alike.
     */
    override val loading = SingleLiveEvent<Boolean>()
    override val resultMessage = SingleLiveEvent<PayError>()
    override val accounts = SingleLiveEvent<List<PaymentSource>>()

    /**
     * Looks up services for the given phone and routes by result count; accountData supplies the
     * preferred title and image, which fall back to the service's own name and imageUrl when null.
     */
    private fun loadByPhone(phone: String, accountData: PaymentSource) {
        val disposable = simpleServicesUseCase.getSimpleServices(
            mapOf("phone" to phone)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.setValue(true) }
            .doFinally { loading.setValue(false) }
            .subscribeSingle({ response: ServiceList ->
                when {
                    // Several matches, e.g. three: the whole list and the normalized phone are
                    // stored in simpleServicesUseCase before moving on, and isSdkAvailable()
                    // decides between the next screen and the fallback screen.
                    response.getServices().size > 1 -> {
                        simpleServicesUseCase.setServices(response)
                        simpleServicesUseCase.requestPhone(phone.normalizePhone())
                        if (isSdkAvailable()) {
                            PaySdk.getInstance().navigator.openNextScreen()
                        } else {
                            PaySdk.getInstance().navigator.openFallbackScreen()
                        }
                    }

                    // Exactly one match skips the choice and opens the phone screen for that
                    // service directly with fillWithCard false, then records the chosen service
                    // id.
                    response.getServices().size == 1 -> {
                        val simpleService = response.getServices().get(0)
                        simpleServicesUseCase.showPhoneScreen(
                            simpleService,
                            phone.normalizePhone(),
                            accountData.getTitle() ?: simpleService.name,
                            accountData.getImage() ?: simpleService.imageUrl,
                            false
                        )
                        metricPushEvent.choosingService(simpleService.id)
                        PaySdk.getInstance().navigator.trackNavigation()
                    }

                    else -> {
                        // No services found: an empty PayError is emitted as the result message
                        // and no navigation happens.
                        resultMessage.setValue(
                            PayError.empty()
                        )
                    }
                }
            }, { result: PayException -> this.handleSdkException(result) })
        bindDisposable(disposable)
    }

    /**
     * Every error is logged; a fatal one closes the whole flow and returns before analytics and
     * the message, while a non-fatal one is reported to analytics and emitted through
     * resultMessage.
     */
    private fun handleSdkException(paySdkException: PayException) {
        paySdkException.logError()
        if (paySdkException.payError.getErrorIsFatal()) {
            closeSdkFlow()
            return
        }
        analyticsUseCase.sendErrorToAnalytics(paySdkException.payError.getErrorMessage())
        resultMessage.setValue(paySdkException.payError)
    }

    private fun closeSdkFlow() {
        PaySdk.getInstance().navigator.closeFlow()
    }

    /**
     * Bill counterpart of loadByPhone: the bill is sent and stored without normalization, several
     * matches always open the bill screen with no SDK check, and one match goes straight to
     * showBillScreen.
     */
    private fun loadByBill(bill: String, accountData: PaymentSource) {
        val disposable = simpleServicesUseCase.getSimpleServices(mapOf("bill" to bill))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.setValue(true) }
            .doFinally { loading.setValue(false) }
            .subscribeSingle({ response: ServiceList ->
                when {
                    response.getServices().size > 1 -> {
                        simpleServicesUseCase.setServices(response)
                        simpleServicesUseCase.requestBill(bill)
                        PaySdk.getInstance().navigator.openBillScreen()
                    }

                    response.getServices().size == 1 -> {
                        val simpleService = response.getServices().get(0)
                        simpleServicesUseCase.showBillScreen(
                            simpleService,
                            bill,
                            accountData.getTitle() ?: simpleService.name,
                            accountData.getImage() ?: simpleService.imageUrl,
                            false
                        )
                        metricPushEvent.choosingService(simpleService.id)
                        PaySdk.getInstance().navigator.trackNavigation()
                    }

                    else -> {
                        resultMessage.setValue(PayError.empty())
                    }
                }
            }, { result: PayException -> this.handleSdkException(result) })
        bindDisposable(disposable)
    }

    /**
     * For ACCOUNT, phone and bill are checked independently, so a source with both starts two
     * lookups and one with neither starts none, sending only the master-source events if it is
     * master. Non-master sources send their extra events right after the lookup starts, without
     * waiting for its result.
     */
    override fun onAccountSelected(item: PaymentSource) {
        when (item.type) {
            PaymentSourceType.ACCOUNT -> {
                if (item.isMaster) {
                    analyticsUseCase.sendChangeInputMethodToAnalytics()
                    metricPushEvent.hideCashback()
                }
                if (!item.phone.isNullOrEmpty()) {
                    loadByPhone(item.phone, item)

                    if (!item.isMaster) {
                        metricPushEvent.hideError()
                        analyticsUseCase.sendSMSAppearedToAnalytics()
                    }
                }

                if (!item.bill.isNullOrEmpty()) {
                    loadByBill(item.bill, item)

                    if (!item.isMaster) {
                        metricPushEvent.hideError()
                        analyticsUseCase.sendErrorWindowDisappearedToAnalytics()
                    }
                }
            }

            // Manual phone entry: stored services are reset first, unlike the ACCOUNT path, which
            // sets them, and then the next or fallback screen opens depending on isSdkAvailable().
            PaymentSourceType.PHONE -> {
                metricPushEvent.hideFooter()
                simpleServicesUseCase.resetServices()
                analyticsUseCase.sendPaymentDetailsHiddenToAnalytics()
                if (isSdkAvailable()) {
                    PaySdk.getInstance().navigator.openNextScreen()
                } else {
                    PaySdk.getInstance().navigator.openFallbackScreen()
                }
            }

            // Same shape as PHONE but for bills, and it always opens the bill screen with no SDK
            // check.
            PaymentSourceType.BILL -> {
                metricPushEvent.hideWarning()
                simpleServicesUseCase.resetServices()
                analyticsUseCase.sendCheckBoxToAnalytics()
                PaySdk.getInstance().navigator.openBillScreen()
            }
        }
    }

    override fun onClose() {
        analyticsUseCase.sendPayFormHiddenToAnalytics()
        metricPushEvent.showNext()
    }

    /**
     * Publishes the current payment methods synchronously; the loading flag is not touched.
     */
    override fun onStart() {
        accounts.setValue(serviceAccountUseCase.getPaymentMethods())
    }
}
