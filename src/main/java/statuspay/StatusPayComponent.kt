/*
 * Assembles a StatusPayViewModelFactory from helpers built on the PaySdk singleton instance. Most
 * helpers share instance.payComponent. The status poller, PelneNiaInteractor and SubscriptionState
 * also take instance.config, while payRepository and serializer are passed through as they are.
 * Every call builds a new factory and new helper objects.
 */
package statuspay

import app.share.ShareTextProvider
import ru.telvolin.paysdk.PaySdk
import app.analytics.events.PaymentStatusPoller
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import app.analytics.events.ShareDataLewisAvailability
import usecase.SubscriptionState

public object StatusPayComponent {

    public fun createFactory(): StatusPayViewModelFactory {

        // Inside with(PaySdk), instance resolves to PaySdk.instance throughout the block.
        with(PaySdk) {
            val statusPayUseCase = PaymentStatusPoller(
                configDataRepository = instance.config,
                paymentComponent = instance.payComponent
            )

            val successResultScreenVisibleUseCase = ShareDataLewisAvailability(instance.payComponent)

            val resultMessageUseCase = ResultMessageFactory(instance.payComponent)
            val analyticsUseCase = instance.payRepository

            val pelneNiaUseCase = PelneNiaInteractor(
                configDataRepository = instance.config,
                paymentComponent = instance.payComponent
            )
            val metricPushEvent = instance.serializer
            val statusPayScreenInfoUseCase = ShareTextProvider(paymentComponent = instance.payComponent)
            val bnplInteractor = SubscriptionState(
                instance.config, instance.payComponent
            )

            // The arguments are positional and follow the factory constructor's order.
            // payComponent is also passed as the ShareDataStore in the last position.
            return StatusPayViewModelFactory(
                statusPayUseCase, successResultScreenVisibleUseCase,
                resultMessageUseCase, analyticsUseCase, pelneNiaUseCase,
                metricPushEvent, statusPayScreenInfoUseCase, bnplInteractor,
                instance.payComponent
            )
        }
    }
}
