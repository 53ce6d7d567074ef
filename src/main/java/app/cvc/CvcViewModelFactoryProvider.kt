/*
 * Wires a CvcViewModelFactory with concrete implementations, each built from the PaySdk instance's
 * payComponent and, for some, its config.
 */
package app.cvc

import app.analytics.events.BnplRepository
import app.analytics.events.PaymentRequestFactoryImpl
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ShareDataSuccessScreenVisibility
import payment.process.PaymentProcessImpl
import app.payment.result.PaymentResultHandlerImpl
import app.result.ResultCodeResolver
import ru.telvolin.paysdk.PaySdk

object CvcViewModelFactoryProvider {
    fun createFactory(): CvcViewModelFactory {

        // Both values are read once per call. payComponent goes to all six dependencies and config
        // to three of them.
        val payComponent = PaySdk.getInstance().payComponent
        val config = PaySdk.getInstance().config

        return CvcViewModelFactory(
            cvcPaymentProcessUseCase = PaymentProcessImpl(
                config = config,
                payComponent = payComponent,
                paymentRequestFactory = PaymentRequestFactoryImpl()
            ),
            pelneNiaUseCase = PelneNiaInteractor(
                config = config,
                payComponent = payComponent
            ),
            confirmDataUpdateUseCase = PaymentResultHandlerImpl(payComponent = payComponent),
            successResultScreenVisible = ShareDataSuccessScreenVisibility(payComponent),
            bnplUseCase = BnplRepository(
                config = config,
                payComponent = payComponent
            ),
            getButtonPayTextUseCase = ResultCodeResolver(payComponent = payComponent)
        )
    }
}
