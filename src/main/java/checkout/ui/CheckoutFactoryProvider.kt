/*
 * Builds a CheckoutViewModelFactory whose five dependencies are all created from the PaySdk
 * singleton's config, pay component or serializer. Each call constructs fresh dependency
 * instances, and the singleton is looked up again for each argument.
 */
package checkout.ui

import pay.theme.SessionSourceImpl
import app.analytics.events.PelneNiaInteractor
import ru.telvolin.paysdk.PaySdk
import app.payment2.PaymentOptionsRepository
import app.payment2.ShareDataHandlerImpl

internal object CheckoutFactoryProvider {

    fun createViewModelFactory(): CheckoutViewModelFactory {
        return CheckoutViewModelFactory(
            userAuthInfoUseCase = SessionSourceImpl(PaySdk.getInstance().getConfig()),
            paymentScenarioInfoUseCase = PaymentOptionsRepository(PaySdk.getInstance().getConfig()),
            pelneNiaUseCase = PelneNiaInteractor(
                networkConfiguration = PaySdk.getInstance().getConfig(),
                payComponent = PaySdk.getInstance().getPayComponent()
            ),
            metricPushEvent = PaySdk.getInstance().getSerializer(),
            sharedDataUseCase = ShareDataHandlerImpl(PaySdk.getInstance().getPayComponent())
        )
    }
}
