/*
 * Wires the payment-result factory from the SDK singleton's config and payComponent. payComponent
 * also serves directly as the shared data store, and each call builds new dependency instances.
 */
package payment.result

import app.analytics.events.PaymentInfoLoader
import app.analytics.events.PaymentRequestFactoryImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import usecase.SuccessResultScreenVisibleImpl as ShareDataSuccessResultScreenVisible
import ru.telvolin.paysdk.PaySdk

/**
 * Создает ViewModelFactory.
 */
object PaymentResultModule {
    fun createFactory(): PaymentResultViewModelFactory {
        // The arguments follow the factory's constructor order: tools store, process starter,
        // shared data, result-screen visibility and message provider.
        return PaymentResultViewModelFactory(
            PelneNiaInteractor(
                PaySdk.instance.config,
                PaySdk.instance.payComponent
            ),
            PaymentInfoLoader(
                PaySdk.instance.config,
                PaySdk.instance.payComponent,
                PaymentRequestFactoryImpl()
            ),
            PaySdk.instance.payComponent,
            ShareDataSuccessResultScreenVisible(PaySdk.instance.payComponent),
            ResultMessageFactory(PaySdk.instance.payComponent)
        )
    }
}
