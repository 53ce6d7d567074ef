/*
 * Wires a PaymentViewModelFactory from the PaySdk singleton. Controllers and providers are built
 * new from its config and pay component, while the other dependencies are taken directly from its
 * properties.
 */
package app.presenter

import checkout.payment.PaymentDataSourceImpl
import checkout.payment.PaymentFlowImpl
import ru.telvolin.paysdk.PaySdk
import app.analytics.events.AutoPaymentHandler
import app.analytics.events.BnplRepository
import app.analytics.events.PaymentConfigProvider
import app.analytics.events.ResultMessageFactory
import usecase.SuccessResultScreenVisibleImpl

/**
 * Factory provider for creating PaymentViewModel instances
 */
object PaymentViewModelFactoryProvider {
    /**
     * Reads PaySdk.instance on every call, so each factory gets new implementation objects. The
     * pay component itself serves as the shared data store, and payRepository and serializer serve
     * as the analytics and metrics dependencies.
     */
    fun createFactory(): PaymentViewModelFactory {
        return PaymentViewModelFactory(
            paymentConfirmUseCase = PaymentFlowImpl(PaySdk.instance.config, PaySdk.instance.getPayComponent()),
            analyticsUseCase = PaySdk.instance.payRepository,
            successResultScreenVisible = SuccessResultScreenVisibleImpl(PaySdk.instance.getPayComponent()),
            resultMessageUseCase = ResultMessageFactory(PaySdk.instance.getPayComponent()),
            autoPaymentRegisterUseCase = AutoPaymentHandler(PaySdk.instance.config, PaySdk.instance.getPayComponent()),
            metricPushEvent = PaySdk.instance.serializer,
            cardRegisterConfirmUseCase = PaymentDataSourceImpl(PaySdk.instance.config, PaySdk.instance.getPayComponent()),
            paymentScenarioUseCase = PaymentConfigProvider(PaySdk.instance.getPayComponent()),
            shareDataRepository = PaySdk.instance.getPayComponent(),
            bnplUseCase = BnplRepository(PaySdk.instance.config, PaySdk.instance.getPayComponent())
        )
    }
}
