/*
 * Wires PromoViewModelFactory from the SDK singleton. New interactor objects wrap its config and
 * payComponent, while payComponent itself serves as the shared data store, payRepository as the
 * analytics sink and serializer as the metric sink.
 */
package payment.promo

import app.analytics.events.OfferDataMapperImpl
import app.analytics.events.PaymentPromoController
import app.analytics.events.PelneNiaInteractor
import app.analytics.events.ResultMessageFactory
import ru.telvolin.paysdk.PaySdk
import serviceparams.ServiceParamsUseCaseImpl

/**
 * Provides factory for `PromoViewModel` using
 * `PaySdk` components.
 */
object PromoViewModelFactoryProvider {
    /**
     * Each call creates fresh interactor, use-case, controller and mapper instances, and only the
     * SDK-held objects are shared between factories.
     */
    fun createViewModelFactory(): PromoViewModelFactory {
        return PromoViewModelFactory(
            pelneNia = PelneNiaInteractor(PaySdk.getInstance().config, PaySdk.getInstance().payComponent),
            serviceParams = ServiceParamsUseCaseImpl(PaySdk.getInstance().config, PaySdk.getInstance().payComponent),
            shareData = PaySdk.getInstance().payComponent,
            resultMessage = ResultMessageFactory(PaySdk.getInstance().payComponent),
            analytics = PaySdk.getInstance().payRepository,
            metricPush = PaySdk.getInstance().serializer,
            promoOffer = PaymentPromoController(PaySdk.getInstance().payComponent, PaySdk.getInstance().config),
            promoState = OfferDataMapperImpl(),
        )
    }
}
