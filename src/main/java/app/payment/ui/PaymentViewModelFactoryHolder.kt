/*
 * Wires a PaymentViewModelFactory from the SDK singleton. The customer id and shared data
 * repository read from PaySdk.instance feed new interactor instances, while analytics and metric
 * events come straight from the SDK. Each createFactory call reads PaySdk.instance at that moment,
 * so the SDK instance has to be available before the call.
 */
package app.payment.ui

import app.analytics.events.AutoPaymentHandler
import app.analytics.events.PaymentInfoLoader
import app.analytics.events.PaymentRequestFactoryImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ServiceParamsMapperImpl
import app.analytics.events.ServiceParamsProvider
import app.pay.balance.CardBalanceInteractor
import ru.telvolin.paysdk.PaySdk

internal object PaymentViewModelFactoryHolder {

    fun createFactory(): PaymentViewModelFactory {
        // Every interactor and the view model itself receive the repository from the same SDK
        // property. The request factory and both mappers are created fresh on each call.
        return PaymentViewModelFactory(
            topUpBalanceUseCase = CardBalanceInteractor(
                PaySdk.instance.customerId,
                PaySdk.instance.shareDataRepository
            ),
            paymentProcessUseCase = PaymentInfoLoader(
                PaySdk.instance.customerId,
                PaySdk.instance.shareDataRepository,
                PaymentRequestFactoryImpl()
            ),
            serviceParamsUseCase = ServiceParamsProvider(
                PaySdk.instance.customerId,
                PaySdk.instance.shareDataRepository,
                ServiceParamsMapperImpl()
            ),
            autoPaymentRegisterUseCase = AutoPaymentHandler(
                PaySdk.instance.customerId,
                PaySdk.instance.shareDataRepository
            ),
            shareDataRepository = PaySdk.instance.shareDataRepository,
            pelneNiaUseCase = PelneNiaInteractor(
                PaySdk.instance.customerId,
                PaySdk.instance.shareDataRepository,
            ),
            analyticsUseCase = PaySdk.instance.analyticsUseCase,
            metricPushEvent = PaySdk.instance.metricPushEvent
        )
    }
}
