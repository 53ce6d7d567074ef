package sbp

import app.analytics.events.FilteredBanksProvider
import app.analytics.events.LewisStatusProviderImpl
import app.analytics.events.PaymentConfigProvider
import app.analytics.events.PaymentInfoLoader
import app.analytics.events.PaymentRequestFactoryImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ServiceParamsMapperImpl
import app.analytics.events.ServiceParamsProvider
import app.analytics.events.ShareDataLewisAvailability
import ru.telvolin.paysdk.PaySdk
import checkout.payment.PaymentFlowImpl
import invoice2.PelneNiaInvoiceRepository
import invoice2.RefillInvoiceRepository
import settings.LewisServiceParamsUseCase

/**
 * Provider для создания ViewModelFactory
 */
object ViewModelFactoryProvider {

    /**
     * Создает ViewModelFactory с зависимостями из PaySdk
     */
    fun createFactory(): ViewModelFactory {
        // Every dependency is read from PaySdk.sdkComponent when createFactory is called, so the
        // factory captures the config and payComponent it holds at that moment.
        val sdkInstance = PaySdk

        // Each call builds a new object graph with no sharing between use cases.
        // PelneNiaInteractor is constructed four times, and ServiceParamsProvider and
        // PaymentConfigProvider twice each, so no two use cases hold the same instance of these.
        // The same payComponent is passed in several roles: billingApi, apiClient, payComponent,
        // the ShareDataStore for sharedDataRepository, and the argument of
        // ShareDataLewisAvailability. metricPushEvent is filled by serializer and analyticsUseCase
        // by payRepository, both taken directly from sdkComponent.
        return ViewModelFactory(
            // SbpPayAvailableBanks dependencies
            sbpPayAvailableBanksUseCase = FilteredBanksProvider(
                pelneNia = PelneNiaInteractor(
                    config = sdkInstance.sdkComponent.config,
                    billingApi = sdkInstance.sdkComponent.payComponent
                ),
                config = sdkInstance.sdkComponent.config,
                payComponent = sdkInstance.sdkComponent.payComponent
            ),

            // CreateInvoice dependencies
            invoiceCreateUseCase = RefillInvoiceRepository(
                config = sdkInstance.sdkComponent.config,
                payComponent = sdkInstance.sdkComponent.payComponent,
                getServiceParamsUseCase = ServiceParamsProvider(
                    config = sdkInstance.sdkComponent.config,
                    payComponent = sdkInstance.sdkComponent.payComponent,
                    mapper = ServiceParamsMapperImpl()
                ),
                paymentSettings = LewisServiceParamsUseCase(
                    config = sdkInstance.sdkComponent.config,
                    apiClient = sdkInstance.sdkComponent.payComponent
                ),
                getPelneNiaUseCase = PelneNiaInteractor(
                    config = sdkInstance.sdkComponent.config,
                    billingApi = sdkInstance.sdkComponent.payComponent
                ),
                paymentConfig = PaymentConfigProvider(
                    payComponent = sdkInstance.sdkComponent.payComponent
                )
            ),

            // TopUpLewisInvoiceCreate dependencies
            topUpLewisInvoiceCreateUseCase = PelneNiaInvoiceRepository(
                config = sdkInstance.sdkComponent.config,
                payComponent = sdkInstance.sdkComponent.payComponent,
                getPelneNiaUseCase = PelneNiaInteractor(
                    config = sdkInstance.sdkComponent.config,
                    billingApi = sdkInstance.sdkComponent.payComponent
                )
            ),

            // PaymentScenario dependencies
            paymentScenarioUseCase = PaymentConfigProvider(
                payComponent = sdkInstance.sdkComponent.payComponent
            ),

            // SessionScenario dependencies
            sessionScenarioUseCase = LewisStatusProviderImpl(
                payComponent = sdkInstance.sdkComponent.payComponent
            ),

            // PelneNia dependencies
            pelneNiaUseCase = PelneNiaInteractor(
                config = sdkInstance.sdkComponent.config,
                billingApi = sdkInstance.sdkComponent.payComponent
            ),

            // MetricPushEvent dependencies
            metricPushEvent = sdkInstance.sdkComponent.serializer,

            // Analytics dependencies
            analyticsUseCase = sdkInstance.sdkComponent.payRepository,

            // ServiceParams dependencies
            serviceParamsUseCase = ServiceParamsProvider(
                config = sdkInstance.sdkComponent.config,
                payComponent = sdkInstance.sdkComponent.payComponent,
                mapper = ServiceParamsMapperImpl()
            ),

            // PaymentProcess dependencies
            paymentProcessUseCase = PaymentInfoLoader(
                config = sdkInstance.sdkComponent.config,
                billingApi = sdkInstance.sdkComponent.payComponent,
                mapper = PaymentRequestFactoryImpl()
            ),

            // SharedDataRepository dependencies
            sharedDataRepository = sdkInstance.sdkComponent.payComponent,

            // ConfirmUseCase dependencies
            confirmUseCase = PaymentFlowImpl(
                config = sdkInstance.sdkComponent.config,
                apiClient = sdkInstance.sdkComponent.payComponent
            ),

            // SuccessResultScreenVisibleUseCase dependencies
            successResultScreenVisible = ShareDataLewisAvailability(sdkInstance.sdkComponent.payComponent),
        )
    }

}
