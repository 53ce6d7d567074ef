/*
 * Assembles an SbpPayViewModelFactory from PaySdk's singleton. One pay component is obtained per
 * call and handed to every collaborator, while the configuration is fetched again for each
 * constructor that needs it. RefillInvoiceRepository gets the deepest graph, with
 * service-parameter mapping, a Lewis info requester, and its own tools interactor and config
 * provider. Analytics and metrics come straight from PaySdk's payRepository and serializer.
 */
package pay.ui

import app.analytics.events.PaymentConfigProvider
import app.analytics.events.LewisStatusProviderImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import app.analytics.events.ServiceParamsMapperImpl
import app.analytics.events.ServiceParamsProvider
import app.analytics.events.ShareDataLewisAvailability
import app.lewis.LewisInfoRequesterImpl
import app.payment.flow3.PaymentScenarioResolver
import app.payment.flow3.PaymentStatusProviderImpl
import invoice2.PelneNiaInvoiceRepository
import invoice2.RefillInvoiceRepository
import ru.telvolin.paysdk.PaySdk

/**
 * Holds no state, and all its inputs come from PaySdk.instance at the time createFactory runs.
 */
object SbpPayViewModelFactoryProvider {
    /**
     * Every call builds a new graph. Each constructor call makes its own instance, so repeated
     * types such as PelneNiaInteractor and PaymentConfigProvider are not shared.
     */
    fun createFactory(): SbpPayViewModelFactory {
        // The positional arguments below map as follows: the status provider to
        // sbpPayStatusUseCase, the scenario resolver to sbpPayConfigScreenUseCase,
        // PaymentConfigProvider to paymentScenarioUseCase, ShareDataLewisAvailability to
        // successResultScreenVisible, LewisStatusProviderImpl to sessionScenarioUseCase,
        // PelneNiaInteractor to pelneNiaUseCase and ResultMessageFactory to resultMessageUseCase.
        // The component is fetched once, so all of them receive this same instance.
        val component = PaySdk.instance.getPayComponent()
        // The leading arguments are positional and must follow the constructor order. The two
        // InvoiceRepository slots share a type: RefillInvoiceRepository fills invoiceCreateUseCase
        // and PelneNiaInvoiceRepository fills the top-up slot. Swapping them would still
        // compile.
        return SbpPayViewModelFactory(
            PaymentStatusProviderImpl(
                payConfiguration = PaySdk.instance.getConfig(),
                paymentComponent = component,
            ),
            PaymentScenarioResolver(
                toolsInteractor = PelneNiaInteractor(
                    paySDKConfiguration = PaySdk.instance.getConfig(),
                    paymentComponent = component,
                ),
                configScenarioUseCase = PaymentConfigProvider(
                    paymentComponent = component,
                ),
                payComponent = component,
            ),
            PaymentConfigProvider(paymentComponent = component),
            ShareDataLewisAvailability(paymentComponent = component),
            LewisStatusProviderImpl(paymentComponent = component),
            PelneNiaInteractor(
                paySDKConfiguration = PaySdk.instance.getConfig(),
                paymentComponent = component,
            ),
            RefillInvoiceRepository(
                config = PaySdk.instance.getConfig(),
                payComponent = component,
                serviceParamsProvider = ServiceParamsProvider(
                    payConfiguration = PaySdk.instance.getConfig(),
                    paymentComponent = component,
                    serviceParamsMapper = ServiceParamsMapperImpl(),
                ),
                lewisInfoRequester = LewisInfoRequesterImpl(
                    payConfiguration = PaySdk.instance.getConfig(),
                    paymentComponent = component,
                ),
                pelneNiaUseCase = PelneNiaInteractor(
                    paySDKConfiguration = PaySdk.instance.getConfig(),
                    paymentComponent = component,
                ),
                configScenarioUseCase = PaymentConfigProvider(
                    paymentComponent = component,
                ),
            ) ,
            PelneNiaInvoiceRepository(
                config = PaySdk.instance.getConfig(),
                payComponent = component,
                pelneNiaUseCase = PelneNiaInteractor(
                    paySDKConfiguration = PaySdk.instance.getConfig(),
                    paymentComponent = component,
                ),
            ),
            ResultMessageFactory(paymentComponent = component),
            analyticsUseCase = PaySdk.instance.payRepository,
            metricPushEvent = PaySdk.instance.serializer,
        )
    }
}
